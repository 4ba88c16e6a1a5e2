package app.agreement

/** The app's web pages, served under the API's base URL. */
enum class AgreementType(val path: String) {
    USER_AGREEMENT("web/user_agreement.html"),
    PRIVACY_POLICY("web/privacy_policy.html"),
    THIRD_PARTY_SHARING_LIST("web/third_party_sharing_list.html"),
    PERSONAL_INFO_LIST("web/personal_info_list.html"),
    INVITE_FRIENDS("web/invite_friends.html");

    /**
     * Built on every access, so it follows later changes to baseUrl. baseUrl must end with '/' for
     * the path to join it.
     */
    val url: String get() = baseUrl + path

    companion object {
        /** The API server's base URL (ends with '/'), set by ScanKingApp from the base_url setting. */
        @JvmField
        var baseUrl: String = ""
    }
}
