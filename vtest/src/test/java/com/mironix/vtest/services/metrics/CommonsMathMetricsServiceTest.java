/*
 * Feeds the values 1 to 100 to the service, then checks its statistics, their text formatting and
 * the comparison table.
 */
package com.mironix.vtest.services.metrics;

import static com.mironix.vtest.TestOutput.capture;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Commons Math percentiles of the values 1 to 100, and their formatting.
 */
public class CommonsMathMetricsServiceTest {

	@Test
	public void testPercentiles() throws Exception {
		CommonsMathMetricsService service = new CommonsMathMetricsService();
		// Added in descending order, so the results cannot depend on the input arriving sorted.
		for (int j = 100; j >= 1; j--) {
			service.add(j);
		}
		Percentiles percentiles = service.getPercentiles();
		// Commons Math's default estimate sits at position p(n+1)/100. So 0.5 × 101 = 50.5 lies
		// halfway between 50 and 51, and 0.9 × 101 gives 90.9. For 99.5, 99.5 × 101/100 = 100.495
		// is past the last value, so it is 100.
		Assert.assertEquals(percentiles.getPercentile50(), 50.5, 1e-9);
		Assert.assertEquals(percentiles.getPercentile90(), 90.9, 1e-9);
		Assert.assertEquals(percentiles.getPercentile99(), 99.99, 1e-9);
		Assert.assertEquals(percentiles.getPercentile995(), 100.0, 1e-9);
		Assert.assertEquals(percentiles.getPercentile999(), 100.0, 1e-9);
		Assert.assertEquals(percentiles.getMean(), 50.5, 1e-9);
		Assert.assertEquals(percentiles.getMax(), 100.0, 1e-9);
		Assert.assertEquals(percentiles.getTotal(), 5050L);
		Assert.assertEquals(percentiles.getCount(), 100);

		FivePercentiles five = service.getFivePercentiles();
		// The text shows whole numbers: 50.5 becomes 51 and 99.99 becomes 100. A null second
		// argument drops the Latency prefix.
		Assert.assertEquals(PercentileUtils.formatPercentiles(five), "Latency: 50=51 90=91 99=100 99.5=100 99.9=100");
		Assert.assertEquals(PercentileUtils.formatPercentiles(five, null), "50=51 90=91 99=100 99.5=100 99.9=100");

		String out = capture(() -> PercentileUtils.comparePercentiles(five, new MapMetricsService().getFivePercentiles(), "P", "new", "old"));
		Assert.assertTrue(out.contains("Delta %"));
		Assert.assertTrue(out.contains("99.99"));

		// Delta % is the delta's percentage of p2: 30 against 40 is -10, -25% (not 75%).
		FivePercentiles p1 = new FivePercentiles();
		FivePercentiles p2 = new FivePercentiles();
		p1.setPercentile50(30);
		p2.setPercentile50(40);
		out = capture(() -> PercentileUtils.comparePercentiles(p1, p2, "P", "new", "old"));
		Assert.assertTrue(out.contains("-25.00"), out);
	}
}
