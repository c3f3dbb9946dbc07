// Stand-in for MagicIndicator's FragmentContainerHelper (position data of a tab, extrapolated past either end).
package net.lucode.hackware.magicindicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FragmentContainerHelper {
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) return positionDataList.get(index);
        PositionData ref = positionDataList.get(index < 0 ? 0 : positionDataList.size() - 1);
        int shift = (index < 0 ? index : index - positionDataList.size() + 1) * (ref.mRight - ref.mLeft);
        // Only left and right are extrapolated; the library also copies top, bottom and content
        // bounds.
        PositionData result = new PositionData();
        result.mLeft = ref.mLeft + shift;
        result.mRight = ref.mRight + shift;
        return result;
    }
}
