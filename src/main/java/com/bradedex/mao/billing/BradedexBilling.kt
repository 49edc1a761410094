package com.bradedex.mao.billing

private const val TAG = "JKMAO_BILLING_" + "BradedexBilling"
