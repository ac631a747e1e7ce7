package cn.net.zalvotia.algorithmutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The body composition shown after a weighing with impedance. */
public class AlgorithmUtilTest {

    @Test
    public void adultManGetsPlausibleValues() {
        BodyFatData data = AlgorithmUtil.getBodyFatData(0, 1, 30, 70, 175, 500);
        assertEquals(22.9, data.getBmi(), 0.001);
        assertTrue(data.getBfr() > 10 && data.getBfr() < 30);
        assertTrue(data.getSfr() > 0 && data.getSfr() < data.getBfr());
        assertTrue(data.getVwc() > 50 && data.getVwc() < 65);
        assertTrue(data.getRom() > 35 && data.getRom() < 60);
        assertTrue(data.getBm() > 2 && data.getBm() < 4);
        assertTrue(data.getPp() > 12 && data.getPp() < 20);
        assertTrue(data.getBmr() > 1300 && data.getBmr() < 2000);
        assertTrue(data.getUvi() >= 1 && data.getUvi() < 14);
        assertTrue(Math.abs(data.getBodyAge() - 30) <= 10);
    }

    @Test
    public void valuesFollowImpedanceSexAndMode() {
        BodyFatData man = AlgorithmUtil.getBodyFatData(0, 1, 30, 70, 175, 500);
        BodyFatData higherImpedance = AlgorithmUtil.getBodyFatData(0, 1, 30, 70, 175, 600);
        assertTrue(higherImpedance.getBfr() > man.getBfr());
        assertTrue(higherImpedance.getRom() < man.getRom());

        BodyFatData woman = AlgorithmUtil.getBodyFatData(0, 2, 30, 70, 175, 500);
        assertTrue(woman.getBfr() > man.getBfr());
        assertEquals(woman.getBfr(), AlgorithmUtil.getBodyFatData(0, 0, 30, 70, 175, 500).getBfr(), 0);

        assertNotEquals(man.getBfr(), AlgorithmUtil.getBodyFatData(1, 1, 30, 70, 175, 500).getBfr(), 0.01);
        // without impedance: Deurenberg's BMI formula, 1.2 * 22.86 + 0.23 * 30 - 10.8 - 5.4
        assertEquals(18.1, AlgorithmUtil.getBodyFatData(0, 1, 30, 70, 175, 0).getBfr(), 0.001);
        assertNull(AlgorithmUtil.getBodyFatData(0, 1, 30, 0, 175, 500));
    }
}
