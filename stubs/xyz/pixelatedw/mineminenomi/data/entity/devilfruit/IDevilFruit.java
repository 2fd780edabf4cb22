// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public interface IDevilFruit {
    // The eaten fruit's id ("mineminenomi:hie_hie_no_mi"), empty for none.
    String getDevilFruit();

    void setDevilFruit(String fruitId);

    boolean hasDevilFruit(AkumaNoMiItem fruit);

    boolean hasAwakenedFruit();

    void setAwakenedFruit(boolean awakened);

    // The morphs the entity is in, the last one being the one it shows.
    Optional<MorphInfo> getCurrentMorph();

    boolean hasMorphInQueue(MorphInfo morph);

    void addToMorphQueue(MorphInfo morph);

    void removeFromMorphQueue(MorphInfo morph);

    String getZoanPoint();

    void setZoanPoint(String zoanPoint);
}
