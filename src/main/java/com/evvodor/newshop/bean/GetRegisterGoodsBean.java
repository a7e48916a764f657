/*
 * Holds a list of gift pack goods whose id, name, price, image and description are all strings.
 * GetRegisterGoodsBean2 extends it unchanged, and UpLevelAdapter hands lists of this DataBean to
 * LiBaoChanPin2Adapter.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class GetRegisterGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goods_id;
        private String good_name;
        /**
         * price is a string, so any arithmetic needs parsing first.
         */
        private String price;
        private String img;
        private String desc;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

    }
}
