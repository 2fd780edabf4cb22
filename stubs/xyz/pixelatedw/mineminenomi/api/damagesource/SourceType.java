// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.damagesource.SourceType: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceType {
    FIST
}
