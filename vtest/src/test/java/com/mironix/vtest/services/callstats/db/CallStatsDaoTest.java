/*
 * Wires a CallStatsDao by hand over an in-memory H2 database loaded by the schema script, stores
 * two records through it and reads them back, checking the assigned ids and every column.
 */
package com.mironix.vtest.services.callstats.db;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.util.Date;
import java.util.List;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;
import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Builds the DAO as its Javadoc says, over an in-memory H2 database loaded with the shipped schema.
 */
public class CallStatsDaoTest {

	@Test
	public void testCreateAndList() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
		// This data source opens a fresh connection per call, so without it the schema's tables
		// would be gone before the DAO used them.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:callstats;DB_CLOSE_DELAY=-1");
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		schema.addScript(new ClassPathResource("callstats-schema.sql"));
		DatabasePopulatorUtils.execute(schema, dataSource);
		SqlMapClientFactoryBean factory = new SqlMapClientFactoryBean();
		factory.setDataSource(dataSource);
		factory.setConfigLocation(new ClassPathResource("/sqlmap-config.xml"));
		// Builds the SqlMapClient from the config file and data source, and getObject below
		// returns that built client, so this call must come first.
		factory.afterPropertiesSet();
		CallStatsDao dao = new CallStatsDao();
		dao.setDataSource(dataSource);
		dao.setSqlMapClient((SqlMapClient) factory.getObject());
		dao.afterPropertiesSet();

		// A fixed instant, so the stored time can be compared to the millisecond below.
		Date time = new Date(1700000000000L);
		dao.create(createRecord("login", time, 7));
		dao.create(createRecord("search", time, 8));

		List<CallStatsRecord> records = dao.list();
		Assert.assertEquals(records.size(), 2);
		// Assumes list returns rows in insertion order: login first, then search.
		CallStatsRecord rec = records.get(1);
		Assert.assertNotNull(rec.getId());
		Assert.assertNotEquals(rec.getId(), records.get(0).getId());
		Assert.assertEquals(records.get(0).getName(), "login");
		Assert.assertEquals(rec.getName(), "search");
		Assert.assertEquals(rec.getTime().getTime(), time.getTime());
		Assert.assertEquals(rec.getBuild(), Integer.valueOf(8));
		// Throughput is derived as build times ten, so build 8 gives 80.
		Assert.assertEquals(rec.getThroughput(), Integer.valueOf(80));
		Assert.assertEquals(rec.getNumThreads(), Integer.valueOf(4));
		Assert.assertEquals(rec.getNumCalls(), Integer.valueOf(1000));
		Assert.assertEquals(rec.getNumErrors(), Integer.valueOf(2));
		Assert.assertEquals(rec.getNumFailures(), Integer.valueOf(3));
		Assert.assertEquals(rec.getPercentile50(), Integer.valueOf(50));
		Assert.assertEquals(rec.getPercentile90(), Integer.valueOf(90));
		Assert.assertEquals(rec.getPercentile99(), Integer.valueOf(99));
		Assert.assertEquals(rec.getPercentile995(), Integer.valueOf(995));
		Assert.assertEquals(rec.getPercentile999(), Integer.valueOf(999));
	}

	/**
	 * Only name, time and build vary. The other fields get fixed values that all differ from one
	 * another, so a swapped column mapping would fail an assertion.
	 */
	private CallStatsRecord createRecord(String name, Date time, int build) {
		CallStatsRecord rec = new CallStatsRecord();
		rec.setName(name);
		rec.setTime(time);
		rec.setBuild(build);
		rec.setThroughput(build * 10);
		rec.setNumThreads(4);
		rec.setNumCalls(1000);
		rec.setNumErrors(2);
		rec.setNumFailures(3);
		rec.setPercentile50(50);
		rec.setPercentile90(90);
		rec.setPercentile99(99);
		rec.setPercentile995(995);
		rec.setPercentile999(999);
		return rec;
	}
}
