// Stand-in for Banner 1.x's (com.youth.banner) Transformer: only the default (plain slide) page change.
package com.youth.banner;

public class Transformer {
    public static final int Default = 0;
}
