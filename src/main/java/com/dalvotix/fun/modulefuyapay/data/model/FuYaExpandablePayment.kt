package com.dalvotix.`fun`.modulefuyapay.data.model

import expandable.ExpandableListGroup

/**
 * 支付方式可展开列表
 */
data class FuYaExpandablePayment(val payment: EvnoToMentModel) :
  ExpandableListGroup<FuYaCommoditie>(payment.paymentName, payment.commodities)
