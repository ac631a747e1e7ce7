package zalvotia.net.cn.iweightlibrary.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;

/** The weight the app shows and stores: advert bytes to raw weight, raw weight to each unit. */
public class ZalvotiaBleConfigTest {

    @Test
    public void rawWeightWithoutDecInfoIsTenthsOfKgInEachUnit() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("62.5", ZalvotiaBleConfig.getWeight(625, (byte) 0, null));
            assertEquals("137.8", ZalvotiaBleConfig.getWeight(625, (byte) 1, null));
            assertEquals("9:11.8", ZalvotiaBleConfig.getWeight(625, (byte) 2, null));
            assertEquals("125.0", ZalvotiaBleConfig.getWeight(625, (byte) 3, null));
            // 88.9 kg is 195.99 lb: rounds up to a whole 14 st, not "13:14.0"
            assertEquals("14:0.0", ZalvotiaBleConfig.getWeight(889, (byte) 2, null));
            assertEquals("62.4", ParseData.keepDecimal(62.35f, 1));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void decInfoGivesSourceDecimalsAndGraduation() {
        DecInfo twoDecimals = new DecInfo(2, 1, 1, 1, 1, 2);
        assertEquals("62.55", ZalvotiaBleConfig.getWeight(6255, (byte) 0, twoDecimals));
        assertEquals(62.55f, ParseData.getKgWeight(6255, twoDecimals), 0.001f);
        // 63 kg = 138.89 lb, shown in steps of 0.2 lb
        assertEquals("138.8", ZalvotiaBleConfig.getWeight(630, (byte) 1, new DecInfo(1, 1, 1, 1, 2, 1)));
    }

    @Test
    public void broadcastWeighingIsDecoded() {
        // stable, two decimals; unit lb; 62.55 kg; 500 ohm; algorithm 1
        WeiData weiData = ZalvotiaBleConfig.getWeightData(new byte[]{0x21, 1, 0x18, 0x6F, 0x01, (byte) 0xF4, 1});
        assertEquals(2, weiData.getCmdType());
        assertEquals(500, weiData.getAdc());
        assertEquals(1, weiData.getAlgorithmType());
        assertEquals("62.55", ZalvotiaBleConfig.getWeight(weiData.getWeight(), (byte) 0, weiData.getDecInfo()));

        WeiData weighing = ZalvotiaBleConfig.getWeightData(new byte[]{0x10, 0, 0x02, 0x71});
        assertEquals(1, weighing.getCmdType());
        assertEquals(0, weighing.getAdc());
        assertEquals("62.5", ZalvotiaBleConfig.getWeight(weighing.getWeight(), (byte) 0, weighing.getDecInfo()));

        // weighing; unit 5 (lb, one decimal); 70.0 kg; 480 ohm; algorithm 128; -1.5 °C; DID 3
        BM15Data bm15 = ZalvotiaBleConfig.getBm15Data("AA:BB", new byte[]{0, 5, 0x02, (byte) 0xBC, 0x01,
                (byte) 0xE0, (byte) 128, (byte) 0xFF, (byte) 0xF1, 0, 3});
        assertEquals(700f, bm15.getWeight(), 0f);
        assertEquals(5, bm15.getUnitType());
        assertEquals(1, bm15.getAgreementType());
        assertEquals(480, bm15.getAdc());
        assertEquals(128, bm15.getAlgorithmType());
        assertEquals(-1.5, bm15.getTemp(), 0.001);
        assertEquals(3, bm15.getDid());
    }
}
