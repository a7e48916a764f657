/*
 * Maps the default_lb_num object to three RangeBean fields, one for each of its keys "1", "2" and
 * "3". Each RangeBean holds an int min and max.
 */
package com.evvodor.newshop.bean;

import com.google.gson.annotations.SerializedName;

public class GetApplyDefaultDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DefaultLbNumBean default_lb_num;

        public DefaultLbNumBean getDefault_lb_num() {
            return default_lb_num;
        }

        /**
         * 各店铺等级（"1"、"2"、"3"）可购买的礼包数量范围
         */
        public static class DefaultLbNumBean {
            @SerializedName("1")
            private RangeBean _$1;
            @SerializedName("2")
            private RangeBean _$2;
            @SerializedName("3")
            private RangeBean _$3;

            public RangeBean get_$1() {
                return _$1;
            }

            public RangeBean get_$2() {
                return _$2;
            }

            public RangeBean get_$3() {
                return _$3;
            }

            /**
             * A missing min or max stays 0, and nothing here checks that min is not above max.
             */
            public static class RangeBean {
                private int min;
                private int max;

                public int getMin() {
                    return min;
                }

                public int getMax() {
                    return max;
                }
            }
        }
    }
}
