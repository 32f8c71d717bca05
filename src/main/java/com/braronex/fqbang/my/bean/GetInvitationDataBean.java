/*
 * Holds the parsed invite-detail reply: data wraps four strings read back through getters. No
 * setter or constructor assigns any field, so each stays null unless a reflective parser fills it.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Invite/inviteDetail: the reward balance and the user's invitation.
 */
public class GetInvitationDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text, not a number, so any caller doing arithmetic on the balance must parse it
         * first.
         */
        private String award_balance;
        private String invite_code;
        private String invite_url;
        private String invitemsg;

        public String getAward_balance() {
            return award_balance;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getInvitemsg() {
            return invitemsg;
        }
    }
}
