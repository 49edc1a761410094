package com.bradedex.demand.agreement.event;

/**
 * The two queues of agreement events: the agreement screen's and the permission requests'.
 * Each is made on first use and dropped by FirstActivity.onDestroy.
 */
public final class ReportEventSdk {

    private static AgreementReportEventImp mAgreementReportEventImp;
    private static PermissionsReportEventImp mPermissionsReportEventImp;

    private ReportEventSdk() {
    }

    /**
     * Made under the class lock on first use. After a setter stores null, the next call makes a
     * fresh queue.
     */
    public static synchronized AgreementReportEventImp getAgreementReport() {
        if (mAgreementReportEventImp == null) {
            mAgreementReportEventImp = new AgreementReportEventImp();
        }
        return mAgreementReportEventImp;
    }

    public static synchronized PermissionsReportEventImp getPermissionsReport() {
        if (mPermissionsReportEventImp == null) {
            mPermissionsReportEventImp = new PermissionsReportEventImp();
        }
        return mPermissionsReportEventImp;
    }

    /**
     * Null drops the queue, so the next getter call makes a new one. Any other instance is handed
     * to every later caller.
     */
    public static synchronized void setmAgreementReportEventImp(AgreementReportEventImp imp) {
        mAgreementReportEventImp = imp;
    }

    public static synchronized void setmPermissionsReportEventImp(PermissionsReportEventImp imp) {
        mPermissionsReportEventImp = imp;
    }
}
