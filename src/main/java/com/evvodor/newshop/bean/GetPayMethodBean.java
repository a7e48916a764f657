/*
 * Describes the payment choices: a pay_lists list and an open_bank int. Each entry has a type_cid,
 * a status, a name, an icon, a tel_no and an is_check. is_check is the only field with a setter,
 * so the selected entry can be changed in place while the list is on screen.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class GetPayMethodBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PayListsBean> pay_lists;
        private int open_bank;

        public List<PayListsBean> getPay_lists() {
            return pay_lists;
        }

        public int getOpen_bank() {
            return open_bank;
        }

        public static class PayListsBean {
            private int type_cid;
            private int status;
            private String name;
            /**
             * Setting is_check on one entry does not clear it on the others; keeping a single
             * selection is the caller's job.
             */
            private int is_check;
            private String bank_icon;
            /**
             * The spelling user_bink_id must match the JSON key, or the field is not filled.
             */
            private String user_bink_id;
            private String tel_no;

            public int getType_cid() {
                return type_cid;
            }

            public int getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }

            public int getIs_check() {
                return is_check;
            }

            public void setIs_check(int is_check) {
                this.is_check = is_check;
            }

            public String getBank_icon() {
                return bank_icon;
            }

            public String getUser_bink_id() {
                return user_bink_id;
            }

            public String getTel_no() {
                return tel_no;
            }

        }
    }
}
