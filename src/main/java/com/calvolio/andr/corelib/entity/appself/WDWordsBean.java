/*
 * Holds a list of query-word entries and a comparator that orders them by creatAt, oldest first.
 * Equal timestamps compare as 0, so a stable sort keeps such entries in their original list order.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.util.Comparator;
import java.util.List;

public class WDWordsBean {
    public List<QueryWords> result;

    public static class QueryWords {
        public long creatAt;
        public String content;
        public String id;
        public String sort;
    }

    public static class QueryWordsComparator implements Comparator<QueryWords> {

        @Override
        public int compare(QueryWords o1, QueryWords o2) {
            // Uses explicit comparisons rather than subtracting two longs, which would have to be
            // narrowed to int; for example, 5 against 9 returns -1.
            if (o1.creatAt == o2.creatAt) {
                return 0;
            } else if (o1.creatAt > o2.creatAt) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
