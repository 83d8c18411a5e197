package com.privetec.sdk.seayooaccount.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地保存的历史登录账号，一个用户一行；token 为空表示该账号已退出登录
 */
@Entity(tableName = "history_account")
data class HistoryAccount(
    @PrimaryKey @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "mobile") val mobile: String,
    @ColumnInfo(name = "token") var token: String,
    @ColumnInfo(name = "timestamp") val timestamp: Long,
)
