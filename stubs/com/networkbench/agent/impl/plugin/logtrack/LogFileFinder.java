/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: picks the stored
 * day files (named by the day's start in epoch milliseconds) that fall between from and to, as the
 * days ("yyyy-MM-dd") that Logan.s and LogFileSender take. */
package com.networkbench.agent.impl.plugin.logtrack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LogFileFinder {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private final long from;
    private final long to;
    private final Map<String, Long> files;
    private final String dir;

    public LogFileFinder(long from, long to, Map<String, Long> files, String dir) {
        this.from = from;
        this.to = to;
        this.files = files;
        this.dir = dir;
    }

    /** The days ("yyyy-MM-dd", oldest first) of the stored day files between from and to. */
    public String[] findDateFiles() {
        List<Long> found = new ArrayList<>();
        for (String name : files.keySet()) {
            long day;
            try {
                day = Long.parseLong(name);
            } catch (NumberFormatException e) {
                continue;
            }
            if (day + DAY > from && day <= to && new File(dir, name).isFile()) found.add(day);
        }
        Collections.sort(found);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String[] dates = new String[found.size()];
        for (int i = 0; i < dates.length; i++) dates[i] = format.format(new Date(found.get(i)));
        return dates;
    }
}
