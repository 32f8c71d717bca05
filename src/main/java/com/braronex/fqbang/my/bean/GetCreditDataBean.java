/*
 * Holds a response made of a code, a message and one data record with an applicant's details. The
 * record covers identity and contact fields, two emergency contacts (each with name, relationship
 * and mobile), score fields, payment and address fields, and remark, blacklist and overdue flags.
 * Every field is a String with a plain getter and setter, so values, null included, are stored and
 * returned as given.
 */
package com.braronex.fqbang.my.bean;

public class GetCreditDataBean {

    /**
     * Kept as text; nothing here checks it against expected values.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs; getData returns whatever record was last set.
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
     * com.braronex.fqbang.my.bean.DataBean. Outside it, write GetCreditDataBean.DataBean.
     */
    public static class DataBean {

        /**
         * Record identifier as text, not validated on set.
         */
        private String applyloan_id;
        private String vchat;
        private String qq;
        private String borrow_person_id;
        private String real_name;
        private String mobile;
        private String id_num;
        private String birthplace;
        /**
         * Status code as text; this class gives it no meaning and accepts any value.
         */
        private String status;
        /**
         * First emergency contact as three separate fields; the _two fields below repeat the same
         * shape for a second contact.
         */
        private String emergency_person_one;
        private String relationship_one;
        private String emergency_mobile_one;
        private String emergency_person_two;
        private String relationship_two;
        private String emergency_mobile_two;
        /**
         * Stored as text; nothing here checks that it refers to an existing image.
         */
        private String zhima_screenshot;
        private String start_num;
        /**
         * Score kept as text, so comparing or sorting needs a parse first, since text order
         * differs from numeric order, for example "9" sorts after "10".
         */
        private String zm_score;
        private String zm_describe;
        /**
         * Address as plain text with no format check.
         */
        private String login_address;
        private String read_pay;
        private String china_mobile_pay;
        private String operation_url;
        private String remark;
        /**
         * Flags kept as text; nothing in this class limits them to particular values.
         */
        private String is_black;
        private String is_overdue;
        /**
         * Accessors do not follow field order; each pair reads or replaces one field with no
         * checks.
         */
        public String getIs_overdue() {
            return is_overdue;
        }

        public void setIs_overdue(String is_overdue) {
            this.is_overdue = is_overdue;
        }
        public String getIs_black() {
            return is_black;
        }

        public void setIs_black(String is_black) {
            this.is_black = is_black;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
        public String getApplyloan_id() {
            return applyloan_id;
        }

        public void setApplyloan_id(String applyloan_id) {
            this.applyloan_id = applyloan_id;
        }

        public String getVchat() {
            return vchat;
        }

        public void setVchat(String vchat) {
            this.vchat = vchat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getBorrow_person_id() {
            return borrow_person_id;
        }

        public void setBorrow_person_id(String borrow_person_id) {
            this.borrow_person_id = borrow_person_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getId_num() {
            return id_num;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public String getBirthplace() {
            return birthplace;
        }

        public void setBirthplace(String birthplace) {
            this.birthplace = birthplace;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEmergency_person_one() {
            return emergency_person_one;
        }

        public void setEmergency_person_one(String emergency_person_one) {
            this.emergency_person_one = emergency_person_one;
        }

        public String getRelationship_one() {
            return relationship_one;
        }

        public void setRelationship_one(String relationship_one) {
            this.relationship_one = relationship_one;
        }

        public String getEmergency_mobile_one() {
            return emergency_mobile_one;
        }

        public void setEmergency_mobile_one(String emergency_mobile_one) {
            this.emergency_mobile_one = emergency_mobile_one;
        }

        public String getEmergency_person_two() {
            return emergency_person_two;
        }

        public void setEmergency_person_two(String emergency_person_two) {
            this.emergency_person_two = emergency_person_two;
        }

        public String getRelationship_two() {
            return relationship_two;
        }

        public void setRelationship_two(String relationship_two) {
            this.relationship_two = relationship_two;
        }

        public String getEmergency_mobile_two() {
            return emergency_mobile_two;
        }

        public void setEmergency_mobile_two(String emergency_mobile_two) {
            this.emergency_mobile_two = emergency_mobile_two;
        }

        public String getZhima_screenshot() {
            return zhima_screenshot;
        }

        public void setZhima_screenshot(String zhima_screenshot) {
            this.zhima_screenshot = zhima_screenshot;
        }

        public String getStart_num() {
            return start_num;
        }

        public void setStart_num(String start_num) {
            this.start_num = start_num;
        }

        public String getZm_score() {
            return zm_score;
        }

        public void setZm_score(String zm_score) {
            this.zm_score = zm_score;
        }

        public String getZm_describe() {
            return zm_describe;
        }

        public void setZm_describe(String zm_describe) {
            this.zm_describe = zm_describe;
        }

        public String getLogin_address() {
            return login_address;
        }

        public void setLogin_address(String login_address) {
            this.login_address = login_address;
        }

        public String getRead_pay() {
            return read_pay;
        }

        public void setRead_pay(String read_pay) {
            this.read_pay = read_pay;
        }

        public String getChina_mobile_pay() {
            return china_mobile_pay;
        }

        public void setChina_mobile_pay(String china_mobile_pay) {
            this.china_mobile_pay = china_mobile_pay;
        }

        public String getOperation_url() {
            return operation_url;
        }

        public void setOperation_url(String operation_url) {
            this.operation_url = operation_url;
        }
    }
}
