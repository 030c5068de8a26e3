/*
 * Holds one string constant per screen route; plain values name fixed screens, while braced
 * segments mark placeholders for an item's path argument.
 */
package ru.pelritor.app.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val DASHBOARD = "dashboard"
    const val REMINDERS_LIST = "reminders_list"
    const val REMINDER_DETAIL = "reminder/{reminderId}"
    const val CONTACTS = "contacts"
    const val CONTACT_DETAIL = "contact/{contactId}"
    const val MATERIALS = "materials"
    const val CONVERSATIONS = "conversations"
    /**
     * Takes two path segments in order, conversation id then contact name, so a name containing a
     * slash would split into extra segments.
     */
    const val CHAT = "chat/{conversationId}/{contactName}"
    const val HEALTH_QUESTIONNAIRES = "health_questionnaires"
    /**
     * Shares the qId placeholder name with the client questionnaire routes; only the prefix tells
     * the three templates apart.
     */
    const val HEALTH_QUESTIONNAIRE_DETAIL = "health_questionnaire_detail/{qId}"
    const val CLIENT_PROFILE = "client_profile"
    const val CLIENT_COURSE = "client_course"
    const val CLIENT_QUESTIONNAIRES = "client_questionnaires"
    const val CLIENT_QUESTIONNAIRE_DETAIL = "client_questionnaire/{qId}"
    const val CLIENT_CHILD_QUESTIONNAIRE_DETAIL = "client_child_questionnaire/{qId}"
    const val CLIENT_GYNECOLOGY_QUESTIONNAIRE_DETAIL = "client_gynecology_questionnaire/{qId}"
    const val CALENDAR = "calendar"
    const val ACTIONS_LIST = "actions_list"
    const val ACTION_DETAIL = "action/{actionId}"
    const val PIN_SETUP = "pin_setup"
    const val PIN_ENTRY = "pin_entry"
    const val PHONE_CONTACTS = "phone_contacts"
}
