// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: the IEventBus implementation behind the game and mod buses.
package net.minecraftforge.eventbus;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Keeps every listener in one list and caches, per posted event class, those whose type matches,
 * sorted by priority then registration order; unlike Forge's bus it has no unregister, so
 * listeners stay for the bus's lifetime.
 */
public class EventBus implements IEventBus {
    private static final class Listener {
        final Class<?> type;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> invoker;
        final int order;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> invoker, int order) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.invoker = invoker;
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byEvent = new ConcurrentHashMap<>();

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its listeners twice, so each runs twice per post;
        // Forge ignores a target it already holds.
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null) continue;
                // A registered Class contributes its static subscribers, an instance its non-static ones.
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event argument");
                }
                m.setAccessible(true);
                Object instance = isClass ? null : target;
                add(params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, instance, event));
            }
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, (Class<T>) consumerEventType(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCanceled, event -> ((Consumer<Event>) consumer).accept(event));
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> invoker) {
        listeners.add(new Listener(type, priority, receiveCanceled, invoker, listeners.size()));
        byEvent.clear();
    }

    @Override
    public boolean post(Event event) {
        List<Listener> list = byEvent.get(event.getClass());
        if (list == null) {
            list = new ArrayList<>();
            synchronized (this) {
                for (Listener l : listeners) {
                    if (l.type.isAssignableFrom(event.getClass())) list.add(l);
                }
            }
            list.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingInt(l -> l.order));
            byEvent.put(event.getClass(), list);
        }
        for (Listener l : list) {
            if (!event.isCanceled() || l.receiveCanceled) l.invoker.accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    // Java erases the Consumer's event type, so it is read from the caller's bytecode: the lambda or method
    // reference created right before the addListener call names its instantiated parameter type.
    private static Class<?> consumerEventType(Consumer<?> consumer) {
        StackTraceElement caller = null;
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(EventBus.class.getName())) {
                caller = e;
                break;
            }
        }
        ClassLoader loader = consumer.getClass().getClassLoader();
        if (loader == null) loader = ClassLoader.getSystemClassLoader();
        if (caller != null) {
            try (InputStream in = loader.getResourceAsStream(caller.getClassName().replace('.', '/') + ".class")) {
                if (in != null) {
                    ClassNode cn = new ClassNode();
                    new ClassReader(in).accept(cn, 0);
                    Type found = null;
                    for (MethodNode m : cn.methods) {
                        if (!m.name.equals(caller.getMethodName())) continue;
                        int line = -1;
                        AbstractInsnNode last = null;
                        for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                            if (insn instanceof LineNumberNode) line = ((LineNumberNode) insn).line;
                            if (insn.getOpcode() < 0) continue;
                            // Only an invokedynamic just before the call counts, so a consumer
                            // passed from a variable or field fails here, though Forge resolves
                            // such lambdas from their own class.
                            if (insn instanceof MethodInsnNode && line == caller.getLineNumber()
                                    && ((MethodInsnNode) insn).name.equals("addListener")
                                    && ((MethodInsnNode) insn).desc.equals("(Ljava/util/function/Consumer;)V")
                                    && last instanceof InvokeDynamicInsnNode) {
                                InvokeDynamicInsnNode indy = (InvokeDynamicInsnNode) last;
                                if (indy.bsmArgs.length >= 3 && indy.bsmArgs[2] instanceof Type) {
                                    found = ((Type) indy.bsmArgs[2]).getArgumentTypes()[0];
                                }
                            }
                            last = insn;
                        }
                    }
                    if (found != null) return Class.forName(found.getClassName(), false, loader);
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer, e);
            }
        }
        throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer + "; pass a lambda or method reference directly");
    }
}
