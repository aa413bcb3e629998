package com.mironix.vtest.services.callstats.db;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implements the data access object for managing database records for CallStats. The client must insert
 * this bean into a Spring application context like this: 
 * 
 * <pre>
    <bean id="callStatsDao" class="com.mironix.vtest.services.callstats.db.CallStatsDao">
        <property name="dataSource" ref="dataSource"/>
        <property name="sqlMapClient" ref="sqlMapClient"/>
    </bean>
    <bean id="sqlMapClient" class="org.springframework.orm.ibatis.SqlMapClientFactoryBean">
        <property name="dataSource" ref="dataSource"/>
        <property name="configLocation" value="classpath:/sqlmap-config.xml" />
    </bean>
 * </pre>
 * 
 * The sqlmap-config.xml must in your classpath.
 */

public class CallStatsDao extends SqlMapClientDaoSupport
{
    /**
     * Not read by either method; both go through the template from the base class.
     */
    private SqlMapClient sqlMapper;
    private String sqlMapConfigFilename = "sqlmap-config.xml";   // Default config filename
    
    
    /**
     * Returns whatever rows the "listCallStats" statement yields, cast without checking; the
     * statement itself lives in the SQL map configuration.
     */
    public List<CallStatsRecord> list()
    {
        return (List<CallStatsRecord>) getSqlMapClientTemplate().queryForList("listCallStats");
    }
    
    /**
     * Passes the record straight to the "insertCallStats" statement, so every property that
     * statement names must have a matching getter here.
     */
    public void create( CallStatsRecord stats )
    {
        getSqlMapClientTemplate().insert("insertCallStats", stats);
    }
}
