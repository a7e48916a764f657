/*
 * Holds a list of goods records that can be handed between Android components as Parcelables, for
 * example in an Intent extra. writeToParcel and the Parcel constructor must handle the same six
 * fields in the same order and types: five strings, then one int. Changing one side without the
 * other misreads every field after the change.
 */
package com.evvodor.newshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetDCGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String goods_id;
        private String good_name;
        private String price;
        private String img;
        private String desc;
        private int num;

        /**
         * Reads in exactly the order writeToParcel writes: goods_id, good_name, price, img, desc,
         * then num.
         */
        protected DataBean(Parcel in) {
            goods_id = in.readString();
            good_name = in.readString();
            price = in.readString();
            img = in.readString();
            desc = in.readString();
            num = in.readInt();
        }

        /**
         * The Parcelable contract requires this static CREATOR to rebuild single instances and
         * arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_id);
            dest.writeString(good_name);
            dest.writeString(price);
            dest.writeString(img);
            dest.writeString(desc);
            dest.writeInt(num);
        }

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

        public int getNum() {
            return num;
        }
    }
}
