// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class AbilityStat {
    private final ITextComponent name;
    private final float minValue;
    private final float maxValue;
    private final String sign;
    private final boolean buff;

    private AbilityStat(Builder builder) {
        this.name = builder.name;
        this.minValue = builder.minValue;
        this.maxValue = builder.maxValue;
        this.sign = builder.sign;
        this.buff = builder.buff;
    }

    public ITextComponent getStatDescription() {
        return this.getStatDescription(0);
    }

    public ITextComponent getStatDescription(int decimals) {
        String format = "%." + Math.max(0, decimals) + "f";
        String value = this.sign + String.format(format, this.minValue);
        if (this.maxValue != this.minValue) {
            value += " - " + this.sign + String.format(format, this.maxValue);
        }
        String color = this.buff ? "§a" : "§7";
        return new StringTextComponent(color + this.name.getString() + ": §r" + value);
    }

    public static class Builder {
        private final ITextComponent name;
        private final float minValue;
        private final float maxValue;
        private String sign = "";
        private boolean buff;

        public Builder(ITextComponent name, float value) {
            this(name, value, value);
        }

        public Builder(ITextComponent name, float minValue, float maxValue) {
            this.name = name;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        public Builder withSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder withBuff(boolean buff) {
            this.buff = buff;
            return this;
        }

        public AbilityStat build() {
            return new AbilityStat(this);
        }
    }
}
