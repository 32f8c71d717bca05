package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * One page of Home/Loan/getIOUList: IOU rows and the page count.
 */
public class WhoBorrowDataBean {

    /**
     * The page count is a String, so parse it before comparing, e.g. "4" becomes 4.
     */
    private String totalpage;
    private List<DataBean> data;

    public String getTotalpage() {
        return totalpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String iou_number;
        private String real_name;
        private String head_img;
        /**
         * Money, time and status values are all Strings as sent, so parse them before arithmetic
         * or date handling.
         */
        private String borrow_money;
        private String borrow_time;
        private String status;
        /**
         * Compare be_overdue, status and initiator with equals, never ==, since they are Strings.
         */
        private String be_overdue;
        private String initiator;

        public String getId() {
            return id;
        }

        public String getIou_number() {
            return iou_number;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getBorrow_money() {
            return borrow_money;
        }

        public String getBorrow_time() {
            return borrow_time;
        }

        public String getStatus() {
            return status;
        }

        public String getBe_overdue() {
            return be_overdue;
        }

        public String getInitiator() {
            return initiator;
        }
    }
}
