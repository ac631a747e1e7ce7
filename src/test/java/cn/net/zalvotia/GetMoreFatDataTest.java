/*
 * Unit tests of GetMoreFatData.getMoreFatData: the masses it derives from a weight and three
 * rates, and the fat level it picks from the weight.
 */
package cn.net.zalvotia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J20 the analysis page's derived masses and fat level. */
public class GetMoreFatDataTest {

    @Test
    public void massesComeFromWeightAndRates() {
        // Each mass expected below is the 70 kg weight times one rate: 20 % gives 14 fat, 40 %
        // gives 28, 18 % gives 12.6, and 70 − 14 = 56. The control weight is 70 − 66.5 = 3.5.
        MoreFatData data = GetMoreFatData.getMoreFatData(GetMoreFatData.MALE, 175, 70, 20, 40, 18);
        assertEquals(66.5, data.getStandardWeight(), 1e-9);
        assertEquals(3.5, data.getControlWeight(), 1e-9);
        assertEquals(14.0, data.getFat(), 1e-9);
        assertEquals(56.0, data.getRemoveFatWeight(), 1e-9);
        assertEquals(28.0, data.getMuscleMass(), 1e-9);
        assertEquals(12.6, data.getProtein(), 1e-9);
        assertEquals(MoreFatData.FatLevel.NORMAL, data.getFatLevel());
        assertEquals(54.0, GetMoreFatData.getMoreFatData(GetMoreFatData.FEMALE, 160, 54, 0, 0, 0).getStandardWeight(), 1e-9);
    }

    @Test
    public void fatLevelFollowsTheDistanceFromStandardWeight() {
        MoreFatData.FatLevel[] expected = {MoreFatData.FatLevel.UNDER, MoreFatData.FatLevel.THIN,
                MoreFatData.FatLevel.NORMAL, MoreFatData.FatLevel.OVER, MoreFatData.FatLevel.FAT};
        // All five weighings are at 175 cm, so they share the 66.5 kg standard weight. 53 lies
        // about 20 % below it, and 80 lies about 20 % above it.
        double[] weights = {53, 58, 73, 79, 80};
        for (int i = 0; i < weights.length; i++) {
            assertEquals(expected[i], GetMoreFatData.getMoreFatData(GetMoreFatData.MALE, 175, weights[i], 0, 0, 0).getFatLevel());
        }
    }
}
