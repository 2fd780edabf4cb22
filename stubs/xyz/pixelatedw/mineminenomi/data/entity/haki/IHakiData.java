// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public interface IHakiData {
    float getBusoshokuHakiExp();

    void setBusoshokuHakiExp(float exp);

    float getKenbunshokuHakiExp();

    void setKenbunshokuHakiExp(float exp);
}
