/*
 * Groups CallStats by name in first-seen order, one list per name. Each getCallStats call runs
 * calc, which recomputes every entry's ratio as its share of the summed elapsed time of all
 * entries with that name. The map handed out is the live internal map, so changes made through it
 * affect later calls.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.util.MathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CallStatsManager
{
    private Map<String,List<CallStats>> map = new LinkedHashMap<String,List<CallStats>>();
    
    public Map<String,List<CallStats>> getCallStats()
    {
        calc();
        return map;
    }
    public CallStats add(String name)
    {
        CallStats stats = new CallStats(name);
        add(stats);
        
        return stats;
    }
    public void add(CallStats stats)
    {
        // Grouping uses the name at the time of adding; renaming a CallStats later does not move
        // it to another list.
        List<CallStats> list = map.get(stats.getName());
        if (list == null)
        {
            list = new ArrayList<CallStats>();
            map.put(stats.getName(), list);
        }
        list.add(stats);
    }
    public void calc()
    {
        // sum elapsed times
        long[] times = new long[map.size()];
        for (int j = 0;  j < map.size();  j++)
            times[j] = 0;
        int j = 0;
        for (Map.Entry<String,List<CallStats>> entry : map.entrySet()) 
        {
            List<CallStats> statsList = entry.getValue();
            
            for (CallStats stats : statsList)
                times[j] += stats.getElapsedTime();
            j++;
        }
        // ratios
        j=0;
        // Both passes walk the same LinkedHashMap in the same order, so j picks the same name
        // group's sum in each; e.g. two "fast" entries with elapsed 100 each sum to 200, and each
        // gets ratio 100/200 = 0.5.
        for (Map.Entry<String,List<CallStats>> entry : map.entrySet()) 
        {
            List<CallStats> statsList = entry.getValue();
            
            for (CallStats stats : statsList)
                 stats.setRatio(MathUtils.divide(stats.getElapsedTime(), times[j]));
            j++;
        }
    }
    @Override
    public String toString()
    {
        return "#map=" + map.size();
    }
    private static void debug(Object o)
    {
        System.out.println(">> CallStatsManager: " + o);
    }
    
    
}
