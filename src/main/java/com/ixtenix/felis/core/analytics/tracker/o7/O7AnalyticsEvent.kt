package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * One stored event waiting to be sent; seqNum orders the events and names them for deletion once
 * sent. The JSON names are the ones the events endpoint reads.
 */
@Entity(tableName = O7AnalyticsEventsDao.tableName)
data class O7AnalyticsEvent(
    @Json(name = "gid") @ColumnInfo(name = "groupId") val groupId: String,
    @Json(name = "eid") @ColumnInfo(name = "eventId") val eventId: String,
    @Json(name = "rts") @ColumnInfo(name = "timeStamp") val timeStamp: Long,
    @Json(name = "p1") @ColumnInfo(name = "param1") val param1: String? = null,
    @Json(name = "p2") @ColumnInfo(name = "param2") val param2: String? = null,
    @Json(name = "p3") @ColumnInfo(name = "param3") val param3: Long? = null,
    @Json(name = "p4") @ColumnInfo(name = "param4") val param4: Long? = null,
    @Json(name = "p5") @ColumnInfo(name = "param5") val param5: String? = null,
    @Json(name = "data") @ColumnInfo(name = "data") val data: String? = null,
    @Json(name = "rId") @ColumnInfo(name = "reportingId") val reportingId: String? = null,
    @Json(name = "eT") @ColumnInfo(name = "elapsedTime") val elapsedTime: Long = 0L,
    @Json(name = "aV") @ColumnInfo(name = "applicationVersion") val applicationVersion: String? = null,
    @Json(name = "res") @ColumnInfo(name = "sessionId") val sessionId: Long = 0L,
    @Json(name = "usid") @ColumnInfo(name = "engineSessionId") val engineSessionId: Long? = null,
    @Json(name = "nT") @ColumnInfo(name = "networkType") val networkType: Int = 0,
    @Json(name = "tzo") @ColumnInfo(name = "timeZoneOffset") val timeZoneOffset: Int = 0,
    @Json(name = "oDE") @ColumnInfo(name = "alwaysEnabled") val alwaysEnabled: Boolean = false,
    @Json(name = "imm") @ColumnInfo(name = "immediate") val immediate: Boolean = false,
    @Json(name = "seq") @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "seqNum") val seqNum: Int = 0,
)
