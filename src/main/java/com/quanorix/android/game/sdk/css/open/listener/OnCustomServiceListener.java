package com.quanorix.android.game.sdk.css.open.listener;

/**
 * CS Center service status and messages callback interface.
 */
public interface OnCustomServiceListener {

    /**
     * Recorded type callback.
     */
    enum CustomServiceListenerType{
        /**
         * CustomServiceListener FAQ list type.
         */
        CustomServiceFAQTypeList(1),
        /**
         * CustomServiceListener FAQ Search by id type.
         */
        CustomServiceFAQSearchById(2),
        /**
         * CustomServiceListener FAQ Search by content type.
         */
        CustomServiceFAQSearchByContent(3),
        /**
         * CustomServiceListener FAQ evaluation type.
         */
        CustomServiceFAQEvaluation(4),
        /**
         * CustomServiceListener open album type.
         */
        CustomServiceOpenAlbum(5),
        /**
         * CustomServiceListener delete album type.
         */
        CustomServiceDeleteAlbumWithFile(6),
        /**
         * CustomServiceListener create ticket type.
         */
        CustomServiceCreateTicket(7),
        /**
         * CustomServiceListener ticket list type.
         */
        CustomServiceTicketList(8),
        /**
         * CustomServiceListener ticket message list type.
         */
        CustomServiceTicketMsgList(9),
        /**
         * The numeric codes run 1 to 10 in declaration order; callers receive getType() as the int
         * type in onSuccess and onFailure, so changing a number changes what listeners see.
         */
        CustomServiceTicketReply(10);

        private int type;

        CustomServiceListenerType(int type){
            this.type = type;
        }
        /**
         * Returns the fixed code given in the constant, not ordinal(), so reordering constants
         * keeps the codes stable.
         */
        public int getType(){
            return type;
        }
    }

    /**
     * FAQ evaluation type.
     */
    enum FaqEvaluation {
        /**
         * Valuable.
         */
        USEFUL,
        /**
         * Valueless.
         */
        USELESS
    }

    /**
     * Contact information type.
     */
    enum ContactType{
        /**
         * Cellphone.
         */
        CELLPHONE,
        /**
         * EMail.
         */
        EMAIL,
        /**
         * Facebook.
         */
        FACEBOOK,
        /**
         * Google.
         */
        GOOGLE,
        /**
         * Twitter.
         */
        TWITTER
    }

    /**
     * Ticket type.
     */
    enum TicketType{
        /**
         * Game.
         */
        GAME(1),
        /**
         * Payment.
         */
        PAYMENT(2),
        /**
         * Bug.
         */
        BUG(3),
        /**
         * Report.
         */
        REPORT(4);

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private int type;

        TicketType(int type){
            this.type = type;
        }

        /**
         * Codes start at 1, not 0, and differ from ordinal(); use this value rather than ordinal()
         * wherever a ticket type is sent as a number.
         */
        public int getType(){
            return type;
        }
    }

    /**
     * Called when customer service message receive successfully.
     * @param type service interface operation type.
     * @param data received data.
     */
    void onSuccess(int type, String data);

    /**
     * Called when customer service message receive error.
     * @param type service interface operation type.
     * @param errorCode service interface operation error code.
     * @param errorMessage service interface operation error message.
     */
    void onFailure(int type, int errorCode, String errorMessage);
}
