// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.UUID;

public class AttributeHelper {
    public static final UUID MORPH_ATTACK_REACH_UUID = UUID.fromString("0f5d6a1c-3b2e-4c9a-8e7f-1a2b3c4d5e6f");
}
