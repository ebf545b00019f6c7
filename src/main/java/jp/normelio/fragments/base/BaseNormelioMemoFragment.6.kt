package jp.normelio.fragments.base

import jp.normelio.R

abstract class BaseNormelioMemoFragment : BaseFragment() {

    // Looks up the views of the memo card and its sections and stores each one in its property.
    private fun init() {
        // Each lookup here is independent of the others, so the order only follows the sections of
        // the card and can be changed freely. Every id is looked up unconditionally, so the layout
        // used with this class should contain all of them.
        scrollView =  findViewById(R.id.scroll_view)
        memoCardBody = findViewById(R.id.memo_card_body)
        partner = findViewById(R.id.partner)
        icon = findViewById(R.id.icon)
        position = findViewById(R.id.position)

        name = findViewById(R.id.name)
        userInfoLayout = findViewById(R.id.user_info_layout)

        user = findViewById(R.id.user)
        userIcon = findViewById(R.id.user_icon)
        userName = findViewById(R.id.user_name)

        memoCardInner = findViewById(R.id.memo_card_inner)

        displayTradeId = findViewById(R.id.display_trade_id)
        productTitleText = findViewById(R.id.product_title_text)
        priceText = findViewById(R.id.price_text)

        categoryNameLayout = findViewById(R.id.category_name_layout)
        categoryName = findViewById(R.id.category_name)

        tplAfterAgreeUnitPriceQuantityLayout =
            findViewById(R.id.tpl_after_agree_unit_price_quantity_layout)
        tplAfterAgreeUnitPrice = findViewById(R.id.tpl_after_agree_unit_price)
        tplAfterAgreeQuantity = findViewById(R.id.tpl_after_agree_quantity)
        payLimit = findViewById(R.id.pay_limit)

        tplAgreeCategoryLayout = findViewById(R.id.tpl_agree_category_layout)
        tplAgreeCategoryName = findViewById(R.id.tpl_agree_category_name)

        // Several ids below use different wording from their properties. Examples are
        // whenServiceTitle and service_day_and_time_title_memo_card, and howService and
        // service_way_memo_card. Search by the id, not the property name, when tracing a view to
        // its layout.
        whenServiceTitle = findViewById(R.id.service_day_and_time_title_memo_card)
        whenService = findViewById(R.id.service_day_and_time_memo_card)

        howServiceTitle = findViewById(R.id.service_way_title_memo_card)
        howService = findViewById(R.id.service_way_memo_card)

        whereServiceTitle = findViewById(R.id.service_place_title_memo_card)
        whereService = findViewById(R.id.service_place_memo_card)

        descriptionImgLayout = findViewById(R.id.description_img_layout)
        descriptionImg1 = findViewById(R.id.description_img1)
        descriptionImg2 = findViewById(R.id.description_img2)
        descriptionImg3 = findViewById(R.id.description_img3)
        descriptionImg4 = findViewById(R.id.description_img4)
        descriptionText = findViewById(R.id.description_text)

        // The property drops the "is_" prefix of the id, here and for deliveryText and the tpl
        // delivery views.
        deliveryLayoutMemoCard = findViewById(R.id.is_delivery_layout_memo_card)
        deliveryText = findViewById(R.id.is_delivery_text)
        deliveryWarning = findViewById(R.id.delivery_warning)

        // This is a tpl-prefixed twin of the delivery group above. Both groups are bound every
        // time, whichever one the card ends up using.
        tplDeliveryLayoutMemoCard = findViewById(R.id.is_tpl_delivery_layout_memo_card)
        tplDeliveryText = findViewById(R.id.is_tpl_delivery_text)
        tplDeliveryWarning = findViewById(R.id.tpl_delivery_warning)

        deliveryTypeLayout = findViewById(R.id.delivery_type_layout)
        deliveryType = findViewById(R.id.delivery_type)
        deliveryPrice = findViewById(R.id.delivery_price)
        deliveryTypeRightImg = findViewById(R.id.delivery_type_right_img)

        passLayout = findViewById(R.id.pass_layout)
        passTextTitle = findViewById(R.id.pass_text_title)
        passText = findViewById(R.id.pass_text)

        maximumOrderQuantityLayout = findViewById(R.id.maximum_order_quantity_layout)
        maximumOrderQuantityTitle = findViewById(R.id.maximum_order_quantity_title)
        maximumOrderQuantity = findViewById(R.id.maximum_order_quantity)

        tplAgreeAgeLimitLayout = findViewById(R.id.tpl_agree_age_limit_layout)
        tplAgreeAgeLimit = findViewById(R.id.tpl_agree_age_limit)

        shipScheduleLayout = findViewById(R.id.ship_schedule_layout)
        shipScheduleTitle = findViewById(R.id.ship_schedule_title)
        shipSchedule = findViewById(R.id.ship_schedule)

        ageLimitLayout = findViewById(R.id.age_limit_layout)
        ageLimitTitle = findViewById(R.id.age_limit_title)
        ageLimit = findViewById(R.id.age_limit)

        importantNoticeLayout = findViewById(R.id.important_notice_layout)
        importantNoticeTitle = findViewById(R.id.important_notice_title)
        importantNotice = findViewById(R.id.important_notice)

        paymentDetailLayout = findViewById(R.id.payment_detail_layout)

        commodityPrice = findViewById(R.id.commodity_price)
        unitPriceLayout = findViewById(R.id.unit_price_layout)
        unitPrice = findViewById(R.id.unit_price)

        quantityLayout = findViewById(R.id.quantity_layout)
        quantity = findViewById(R.id.quantity)

        usageFee = findViewById(R.id.usage_fee)

        normalFeeLayout = findViewById(R.id.normal_fee_layout)
        normalFee = findViewById(R.id.normal_fee)

        // This coupon row belongs to the payment detail area. The separate coupon detail block
        // further down has its own layouts, so each must be handled on its own.
        couponPriceLayout = findViewById(R.id.coupon_price_layout)
        couponHeading = findViewById(R.id.coupon_heading)
        couponPrice = findViewById(R.id.coupon_price)

        anonymousArea = findViewById(R.id.anonymous_area)
        anonymousDeliveryType = findViewById(R.id.anonymous_delivery_type)
        departureAndArrivalArea = findViewById(R.id.departure_and_arrival_area)
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture)
        deliveryPrefecture = findViewById(R.id.delivery_prefecture)
        priceList = findViewById(R.id.price_list)
        anonymousDeliveryFee = findViewById(R.id.anonymous_delivery_fee)

        totalAmount = findViewById(R.id.total_amount)

        paymentDate = findViewById(R.id.payment_date)
        paymentMethod = findViewById(R.id.payment_method)

        addedDescriptionList = findViewById(R.id.added_description_list)
        addedTagList = findViewById(R.id.added_tag_list)

        tagLayout = findViewById(R.id.tag_layout)
        tagColor = findViewById(R.id.tag_color)
        tagText = findViewById(R.id.tag_text)
        tagMenuBtn = findViewById(R.id.tag_menu_btn)

        paymentDealLayout = findViewById(R.id.payment_deal_layout)
        // The property spelling and the id spelling differ, so a search for one will not find the
        // other.
        paymentConcentLayout = findViewById(R.id.payment_consent_layout)
        paymentDoneLayout = findViewById(R.id.payment_done_layout)

        consentDay = findViewById(R.id.consent_day)
        // The words in the property name and in the id are in different orders, as in
        // dealPaymentDay and payment_deal_day.
        dealPaymentDay = findViewById(R.id.payment_deal_day)

        couponDetailLayout = findViewById(R.id.coupon_detail_layout)

        couponNameLayout = findViewById(R.id.coupon_name_layout)
        couponName = findViewById(R.id.coupon_name)
        couponDiscountPriceLayout = findViewById(R.id.coupon_discount_price_layout)
        couponDiscountPrice = findViewById(R.id.coupon_discount_price)
        couponTargetLayout = findViewById(R.id.coupon_target_layout)
        couponTarget = findViewById(R.id.coupon_target)
        couponUseDateLayout = findViewById(R.id.coupon_use_date_layout)
        couponUseDate = findViewById(R.id.coupon_use_date)

        bottomAreaLayout = findViewById(R.id.bottom_area_layout)
        actionAreaLayout = findViewById(R.id.action_area_layout)

        shareLayout = findViewById(R.id.share_layout)
        shareBtn = findViewById(R.id.share_btn)

        addTagBtn = findViewById(R.id.add_tag_btn)
        // These two ids are camelCase, unlike the snake_case ids around them.
        circleImg = findViewById(R.id.circleImg)
        addImg = findViewById(R.id.addImg)
        addTagBtnText = findViewById(R.id.add_tag_btn_text)

        agreeLayout = findViewById(R.id.agree_layout)
        agreeBtnLayout = findViewById(R.id.agree_btn_layout)
        agreeBtn = findViewById(R.id.agree_btn)

        bottomAgreeLayout = findViewById(R.id.bottom_agree_layout)

        orderNumLayout = findViewById(R.id.order_num_layout)
        stockNum = findViewById(R.id.stock_num)
        selectOrderNumLayout = findViewById(R.id.select_order_num_layout)
        selectOrderNum = findViewById(R.id.select_order_num)
        iconArrowDownGray = findViewById(R.id.icon_arrow_down_gray)

        tplTradeBuyAgreeButton = findViewById(R.id.tpl_trade_buy_agree_button)

        linkLayout = findViewById(R.id.link_layout)
        feeLink = findViewById(R.id.fee_link)
        cancelPolicyLink = findViewById(R.id.cancel_policy_link)

        helpPageLayout = findViewById(R.id.help_page_layout)
        helpPage = findViewById(R.id.help_page)
        productPageDelete = findViewById(R.id.product_page_delete)
        // The property carries a "Layout" suffix that the id lacks.
        hideTradeContentLayout = findViewById(R.id.hide_trade_content)

        productUrl = findViewById(R.id.product_url)
        // The property and id put "url" and "copy" in opposite orders.
        urlCopyBtn = findViewById(R.id.copy_url_btn)
        notification = findViewById(R.id.notification)
        // The id has no underscore between "link" and "text".
        linkText = findViewById(R.id.linktext)

        ticketCheckLayout = findViewById(R.id.ticket_check_layout)
        ticketRuleCation = findViewById(R.id.ticket_rule_cation)
        ticketCheckBox = findViewById(R.id.ticket_check_box)
        ticketRuleLink = findViewById(R.id.ticket_rule_link)

        // This is a stock-ticket twin of the ticket check group above. It has the same four views
        // under a "stock_" prefix, and both groups are bound regardless of which one is shown.
        stockTicketCheckLayout = findViewById(R.id.stock_ticket_check_layout)
        stockTicketRuleCation = findViewById(R.id.stock_ticket_rule_cation)
        stockTicketCheckBox = findViewById(R.id.stock_ticket_check_box)
        stockTicketRuleLink = findViewById(R.id.stock_ticket_rule_link)
    }

}
