/*
 * Holds a response made of a code, a message and one data record. The record covers lender and
 * borrower details (name, ID number, mobile, birthplace and head image for each) along with
 * amount, dates, interest, fees, status, initiator, type, and the agreement and evidence fields.
 * Every field is a String with a plain getter and setter and no checks, so any value, null
 * included, is stored as given and returned unchanged.
 */
package com.braronex.fqbang.my.bean;

public class DetalisDataBean {

    /**
     * Kept as text; nothing in this class parses it or compares it with expected values.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs; getData returns whatever record was last set, without copying it.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inside this class the simple name DataBean means this nested type, not the top-level
     * com.braronex.fqbang.my.bean.DataBean. Outside it, write DetalisDataBean.DataBean.
     */
    public static class DataBean {

        /**
         * Time values here, like ctime, repayment_time and the borrow_ times below, are kept as
         * text, so no format or time zone is checked or converted by this class.
         */
        private String add_time;
        private String borrow_person_id;
        private String borrow_real_name;
        private String ctime;
        /**
         * Interest and overdue_fee are stored as text, so any calculation must parse them first,
         * and nothing here checks that they are numeric.
         */
        private String interest;
        /**
         * Identifier of the record; held as text like every other field, and not validated on set.
         */
        private String iou_number;
        private String lend_id;
        private String lend_real_name;
        private String overdue_fee;
        /**
         * Status and iou_type are codes kept as text; this class gives them no meaning and accepts
         * any value.
         */
        private String status;
        private String initiator;
        private String iou_type;
        private String be_overdue;
        /**
         * Agreement and evidence fields are plain text values with no checks on their form.
         */
        private String loan_agreement;
        private String inter_service_agreement;
        private String repayment_time;
        private String make_collections_evidence;
        private String repayment_evidence;
        private String borrow_purpose;



        /**
         * Amount as text; any arithmetic needs a parse first, and an empty or malformed value is
         * stored unchanged.
         */
        private String borrow_money;
        private String borrow_start_time;
        private String borrow_end_time;

        /**
         * Lender identity and contact fields, matched one for one by the borrow_ fields below.
         */
        private String lend_id_num;
        private String lend_mobile;
        private String lend_birthplace;
        private String lend_headimg;

        /**
         * Borrower counterparts of the lend_ fields above, with the same names after the prefix.
         */
        private String borrow_id_num;
        private String borrow_mobile;
        private String borrow_birthplace;
        private String borrow_headimg;

        private String borrow_time;

        /**
         * The accessors do not follow field order; each pair reads or replaces exactly one field
         * with no checks.
         */
        public String getIou_type() {
            return iou_type;
        }

        public void setIou_type(String iou_type) {
            this.iou_type = iou_type;
        }

        public String getIou_number() {
            return iou_number;
        }

        public void setIou_number(String iou_number) {
            this.iou_number = iou_number;
        }

        public String getBorrow_person_id() {
            return borrow_person_id;
        }

        public void setBorrow_person_id(String borrow_person_id) {
            this.borrow_person_id = borrow_person_id;
        }

        public String getBorrow_real_name() {
            return borrow_real_name;
        }

        public void setBorrow_real_name(String borrow_real_name) {
            this.borrow_real_name = borrow_real_name;
        }

        public String getLend_id() {
            return lend_id;
        }

        public void setLend_id(String lend_id) {
            this.lend_id = lend_id;
        }

        public String getLend_real_name() {
            return lend_real_name;
        }

        public void setLend_real_name(String lend_real_name) {
            this.lend_real_name = lend_real_name;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getBorrow_money() {
            return borrow_money;
        }

        public void setBorrow_money(String borrow_money) {
            this.borrow_money = borrow_money;
        }

        public String getBorrow_start_time() {
            return borrow_start_time;
        }

        public void setBorrow_start_time(String borrow_start_time) {
            this.borrow_start_time = borrow_start_time;
        }

        public String getBorrow_end_time() {
            return borrow_end_time;
        }

        public void setBorrow_end_time(String borrow_end_time) {
            this.borrow_end_time = borrow_end_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRepayment_time() {
            return repayment_time;
        }

        public void setRepayment_time(String repayment_time) {
            this.repayment_time = repayment_time;
        }

        public String getMake_collections_evidence() {
            return make_collections_evidence;
        }

        public void setMake_collections_evidence(String make_collections_evidence) {
            this.make_collections_evidence = make_collections_evidence;
        }

        public String getRepayment_evidence() {
            return repayment_evidence;
        }

        public void setRepayment_evidence(String repayment_evidence) {
            this.repayment_evidence = repayment_evidence;
        }

        public String getBorrow_purpose() {
            return borrow_purpose;
        }

        public void setBorrow_purpose(String borrow_purpose) {
            this.borrow_purpose = borrow_purpose;
        }

        public String getOverdue_fee() {
            return overdue_fee;
        }

        public void setOverdue_fee(String overdue_fee) {
            this.overdue_fee = overdue_fee;
        }

        public String getInitiator() {
            return initiator;
        }

        public void setInitiator(String initiator) {
            this.initiator = initiator;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }


        public String getLend_id_num() {
            return lend_id_num;
        }

        public void setLend_id_num(String lend_id_num) {
            this.lend_id_num = lend_id_num;
        }

        public String getLend_mobile() {
            return lend_mobile;
        }

        public void setLend_mobile(String lend_mobile) {
            this.lend_mobile = lend_mobile;
        }

        public String getLend_birthplace() {
            return lend_birthplace;
        }

        public void setLend_birthplace(String lend_birthplace) {
            this.lend_birthplace = lend_birthplace;
        }

        public String getBorrow_id_num() {
            return borrow_id_num;
        }

        public void setBorrow_id_num(String borrow_id_num) {
            this.borrow_id_num = borrow_id_num;
        }

        public String getBorrow_mobile() {
            return borrow_mobile;
        }

        public void setBorrow_mobile(String borrow_mobile) {
            this.borrow_mobile = borrow_mobile;
        }

        public String getBorrow_birthplace() {
            return borrow_birthplace;
        }

        public void setBorrow_birthplace(String borrow_birthplace) {
            this.borrow_birthplace = borrow_birthplace;
        }

        public String getBorrow_headimg() {
            return borrow_headimg;
        }

        public void setBorrow_headimg(String borrow_headimg) {
            this.borrow_headimg = borrow_headimg;
        }

        public String getLend_headimg() {
            return lend_headimg;
        }

        public void setLend_headimg(String lend_headimg) {
            this.lend_headimg = lend_headimg;
        }

        public String getBorrow_time() {
            return borrow_time;
        }

        public void setBorrow_time(String borrow_time) {
            this.borrow_time = borrow_time;
        }

        public String getBe_overdue() {
            return be_overdue;
        }

        public void setBe_overdue(String be_overdue) {
            this.be_overdue = be_overdue;
        }

        public String getLoan_agreement() {
            return loan_agreement;
        }

        public void setLoan_agreement(String loan_agreement) {
            this.loan_agreement = loan_agreement;
        }

        public String getInter_service_agreement() {
            return inter_service_agreement;
        }

        public void setInter_service_agreement(String inter_service_agreement) {
            this.inter_service_agreement = inter_service_agreement;
        }
    }
}
