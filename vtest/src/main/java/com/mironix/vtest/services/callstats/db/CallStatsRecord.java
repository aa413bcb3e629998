/*
 * Holds one row of call statistics as a mutable bean whose fields are boxed Integer, Date or
 * String values that start as null, so an unset column stays distinct from zero. CallStatsDao
 * passes instances to its insert statement and returns lists of them from its list statement, and
 * the class itself checks no values and ties no fields together.
 */
package com.mironix.vtest.services.callstats.db;

import java.util.Date;

/**
 * This class represents the database record for storing CallStats data.
 */

public class CallStatsRecord 
{
    /**
     * Left null until a caller sets it; nothing in this class assigns an identifier.
     */
    private Integer id;
    private String name;
    /**
     * The getter and setter hand over the same Date reference, so changing a returned Date changes
     * this record too.
     */
    private Date time;
    private Integer build;
    private Integer throughput;
    private Integer numThreads;
    private Integer numCalls;
    private Integer numErrors;
    private Integer numFailures;
    /**
     * Each percentile field is stored on its own; nothing here requires a higher percentile to
     * hold a larger value.
     */
    private Integer percentile50;
    private Integer percentile90;
    private Integer percentile99;
    private Integer percentile995;
    private Integer percentile999;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String val) {
        this.name = val;
    }
    public Date getTime() {
        return time;
    }
    public void setTime(Date time) {
        this.time = time;
    }
    public Integer getBuild() {
        return build;
    }
    public void setBuild(Integer build) {
        this.build = build;
    }
    public Integer getThroughput() {
        return throughput;
    }
    public void setThroughput(Integer throughput) {
        this.throughput = throughput;
    }
    public Integer getNumThreads() {
        return numThreads;
    }
    public void setNumThreads(Integer numThreads) {
        this.numThreads = numThreads;
    }
    public Integer getNumCalls() {
        return numCalls;
    }
    public void setNumCalls(Integer numCalls) {
        this.numCalls = numCalls;
    }
    public Integer getNumErrors() {
        return numErrors;
    }
    public void setNumErrors(Integer numErrors) {
        this.numErrors = numErrors;
    }
    public Integer getNumFailures() {
        return numFailures;
    }
    public void setNumFailures(Integer numFailures) {
        this.numFailures = numFailures;
    }
    public Integer getPercentile50() {
        return percentile50;
    }
    public void setPercentile50(Integer percentile50) {
        this.percentile50 = percentile50;
    }
    public Integer getPercentile90() {
        return percentile90;
    }
    public void setPercentile90(Integer percentile90) {
        this.percentile90 = percentile90;
    }
    public Integer getPercentile99() {
        return percentile99;
    }
    public void setPercentile99(Integer percentile99) {
        this.percentile99 = percentile99;
    }
    public Integer getPercentile995() {
        return percentile995;
    }
    public void setPercentile995(Integer percentile995) {
        this.percentile995 = percentile995;
    }
    public Integer getPercentile999() {
        return percentile999;
    }
    public void setPercentile999(Integer percentile999) {
        this.percentile999 = percentile999;
    }
    
    /**
     * Only id and name appear, so records with different statistics can print alike, and a null
     * field prints as "null" through string concatenation.
     */
    @Override
    public String toString()
    {
        return "id=" + id + " name=" + name;
    }
    
}
