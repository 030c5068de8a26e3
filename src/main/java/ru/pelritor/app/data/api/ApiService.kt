/*
 * Declares the app's HTTP API as a Retrofit interface in which each suspend method maps to one
 * endpoint, and Retrofit builds the implementation that resolves each path against the base URL it
 * is configured with. Most methods return Response<T>, so an HTTP error status comes back as a
 * response whose isSuccessful is false and whose body() is null, and every caller has to check it.
 * Arguments reach the server as @Path segments, as @Query parameters (Retrofit leaves a parameter
 * out when its value is null), or as @Body objects serialized by the configured converter. For
 * example, getContacts(status = "x") sends status=x plus the non-null defaults sort_by=updated_at,
 * sort_dir=desc, page=1 and per_page=20. The interface holds no state and requires no order of
 * calls.
 */
package ru.pelritor.app.data.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.pelritor.app.data.model.ActionDetailResponse
import ru.pelritor.app.data.model.ActionTypesResponse
import ru.pelritor.app.data.model.ActionsListResponse
import ru.pelritor.app.data.model.AssignMaterialRequest
import ru.pelritor.app.data.model.AuthResponse
import ru.pelritor.app.data.model.CalendarDayResponse
import ru.pelritor.app.data.model.CalendarEventsResponse
import ru.pelritor.app.data.model.ChildHealthQuestionnaireDetailResponse
import ru.pelritor.app.data.model.ChildHealthQuestionnairesResponse
import ru.pelritor.app.data.model.ClientLoginRequest
import ru.pelritor.app.data.model.ClientProfileResponse
import ru.pelritor.app.data.model.CompleteStepResponse
import ru.pelritor.app.data.model.ContactImportRequest
import ru.pelritor.app.data.model.ConsultantHealthQuestionnairesResponse
import ru.pelritor.app.data.model.ContactDetailResponse
import ru.pelritor.app.data.model.ContactSearchResponse
import ru.pelritor.app.data.model.ContactsResponse
import ru.pelritor.app.data.model.ConversationsResponse
import ru.pelritor.app.data.model.CourseModulesResponse
import ru.pelritor.app.data.model.CourseStepDetailResponse
import ru.pelritor.app.data.model.CreateActionRequest
import ru.pelritor.app.data.model.CreateActionResponse
import ru.pelritor.app.data.model.CreateConversationRequest
import ru.pelritor.app.data.model.CreateConversationResponse
import ru.pelritor.app.data.model.CreateReminderRequest
import ru.pelritor.app.data.model.DashboardStatsResponse
import ru.pelritor.app.data.model.FoldersResponse
import ru.pelritor.app.data.model.GynecologyQuestionnaireDetailResponse
import ru.pelritor.app.data.model.GynecologyQuestionnairesResponse
import ru.pelritor.app.data.model.HealthQuestionnaireDetailResponse
import ru.pelritor.app.data.model.HealthQuestionnairesResponse
import ru.pelritor.app.data.model.ImportContactsRequest
import ru.pelritor.app.data.model.ImportContactsResponse
import ru.pelritor.app.data.model.LoginRequest
import ru.pelritor.app.data.model.MaterialDetailResponse
import ru.pelritor.app.data.model.MaterialsResponse
import ru.pelritor.app.data.model.MessagesResponse
import ru.pelritor.app.data.model.ReminderDetailResponse
import ru.pelritor.app.data.model.ReminderPostponeResponse
import ru.pelritor.app.data.model.RemindersListResponse
import ru.pelritor.app.data.model.SendMessageRequest
import ru.pelritor.app.data.model.SendMessageResponse
import ru.pelritor.app.data.model.SimpleResponse
import ru.pelritor.app.data.model.StatusesResponse
import ru.pelritor.app.data.model.UnreadCountResponse
import ru.pelritor.app.data.model.UpcomingResponse

/**
 * Default argument values are applied by Kotlin at the call site, so the request always carries
 * them unless the caller overrides them; getActionsList() therefore asks for page=1&per_page=20.
 */
interface ApiService {

    // ═══ Auth ═══
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    /**
     * Neither this nor refreshToken takes a parameter, so the request built from these
     * declarations carries no credential of its own.
     */
    @GET("auth/me")
    suspend fun getMe(): Response<AuthResponse>

    /**
     * Replies are parsed as the same AuthResponse that login, getMe and clientLogin return.
     */
    @POST("auth/refresh")
    suspend fun refreshToken(): Response<AuthResponse>

    @POST("auth/logout")
    suspend fun logout(): Response<SimpleResponse>

    /**
     * Differs from login only in its path and request body type; the reply has the same
     * AuthResponse shape.
     */
    @POST("auth/client-login")
    suspend fun clientLogin(@Body request: ClientLoginRequest): Response<AuthResponse>

    // ═══ Dashboard ═══
    @GET("dashboard/stats")
    suspend fun getDashboardStats(): Response<DashboardStatsResponse>

    // ═══ Calendar ═══
    @GET("calendar/upcoming")
    suspend fun getUpcomingActions(@Query("limit") limit: Int = 10): Response<UpcomingResponse>

    /**
     * The date is sent as a plain string, so its format is whatever the caller builds; Retrofit
     * only URL-encodes it.
     */
    @GET("calendar/by-date")
    suspend fun getCalendarByDate(@Query("date") date: String): Response<CalendarDayResponse>

    /**
     * Both bounds go out as strings in the query, e.g. ?start=A&end=B, with no checking here that
     * start comes before end.
     */
    @GET("calendar/events")
    suspend fun getCalendarEvents(
        @Query("start") start: String,
        @Query("end") end: String
    ): Response<CalendarEventsResponse>

    /**
     * Shares UpcomingResponse with getUpcomingActions, so both lists parse the same way, but this
     * call takes no limit.
     */
    @GET("calendar/overdue")
    suspend fun getOverdueActions(): Response<UpcomingResponse>

    /**
     * Paging starts at page 1 with 20 items per page unless the caller passes other values.
     */
    @GET("calendar/reminders")
    suspend fun getRemindersList(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<RemindersListResponse>

    @GET("calendar/actions")
    suspend fun getActionsList(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ActionsListResponse>

    @GET("calendar/action-types")
    suspend fun getActionTypes(): Response<ActionTypesResponse>

    // ═══ Actions ═══
    @GET("actions/{id}")
    suspend fun getActionDetail(@Path("id") id: Int): Response<ActionDetailResponse>

    @POST("actions")
    suspend fun createAction(@Body request: CreateActionRequest): Response<CreateActionResponse>

    /**
     * Without an explicit body this POSTs {"result": "Выполнено"}. A caller's map replaces that
     * map whole, so a key it leaves out is not sent.
     */
    @POST("actions/{id}/complete")
    suspend fun completeAction(
        @Path("id") id: Int,
        @Body body: Map<String, String> = mapOf("result" to "Выполнено")
    ): Response<SimpleResponse>

    // ═══ Contacts ═══
    @GET("contacts")
    suspend fun getContacts(
        @Query("search") search: String? = null,
        @Query("status") status: String? = null,
        @Query("type") type: String? = null,
        @Query("view_type") viewType: String? = null,
        @Query("target_audience") targetAudience: String? = null,
        @Query("sort_by") sortBy: String = "updated_at",
        @Query("sort_dir") sortDir: String = "desc",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ContactsResponse>

    /**
     * The text goes out as q and is URL-encoded by Retrofit, so spaces and Cyrillic letters travel
     * encoded; an empty string sends "q=".
     */
    @GET("contacts/search")
    suspend fun searchContacts(@Query("q") query: String): Response<ContactSearchResponse>

    @GET("contacts/{id}")
    suspend fun getContact(@Path("id") id: Int): Response<ContactDetailResponse>

    @GET("contacts/statuses")
    suspend fun getStatuses(): Response<StatusesResponse>

    /**
     * Sends the whole batch in one ImportContactsRequest. Because it returns Response, a failing
     * status is reported through isSuccessful rather than thrown as it is in importContact.
     */
    @POST("contacts/import-from-phone")
    suspend fun importContactsFromPhone(
        @Body request: ImportContactsRequest
    ): Response<ImportContactsResponse>

    /**
     * One phone contact at a time. Unlike the other calls this returns the body itself, so an error
     * status, such as 409 for a contact the server already has, is thrown as HttpException.
     */
    @POST("contacts/import")
    suspend fun importContact(@Body request: ContactImportRequest): ImportContactsResponse

    /**
     * Only the keys placed in the map are serialized, so updating one field takes a one-entry map;
     * the reply is parsed as ContactDetailResponse.
     */
    @PUT("contacts/{id}")
    suspend fun updateContact(
        @Path("id") id: Int,
        @Body body: Map<String, String>
    ): Response<ContactDetailResponse>

    // ═══ Reminders ═══
    @POST("reminders/{id}/complete")
    suspend fun completeReminder(@Path("id") id: Int): Response<SimpleResponse>

    // ═══ Materials ═══
    @GET("materials/folders")
    suspend fun getMaterialFolders(
        @Query("parent_id") parentId: Int? = null
    ): Response<FoldersResponse>

    /**
     * Lists materials page by page with no folder filter, while getMaterialFolders narrows by
     * parent_id only when it is non-null.
     */
    @GET("materials")
    suspend fun getMaterials(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<MaterialsResponse>

    @GET("materials/{id}/detail")
    suspend fun getMaterialDetail(@Path("id") id: Int): Response<MaterialDetailResponse>

    @GET("materials/{id}/download")
    suspend fun downloadMaterial(@Path("id") id: Int): Response<ResponseBody>

    @POST("materials/assign")
    suspend fun assignMaterial(@Body request: AssignMaterialRequest): Response<SimpleResponse>

    // ═══ Conversations ═══
    @POST("conversations")
    suspend fun createConversation(
        @Body request: CreateConversationRequest
    ): Response<CreateConversationResponse>

    @GET("conversations/unread-count")
    suspend fun getUnreadCount(): Response<UnreadCountResponse>

    @GET("conversations")
    suspend fun getConversations(): Response<ConversationsResponse>

    /**
     * Messages default to 50 per page, more than the 20 the other paged lists use.
     */
    @GET("conversations/{id}/messages")
    suspend fun getMessages(
        @Path("id") conversationId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 50
    ): Response<MessagesResponse>

    /**
     * Text messages go as a SendMessageRequest body to the same conversation path that getMessages
     * reads from.
     */
    @POST("conversations/{id}/messages")
    suspend fun sendMessage(
        @Path("id") conversationId: Int,
        @Body request: SendMessageRequest
    ): Response<SendMessageResponse>

    @Multipart
    @POST("conversations/{id}/image")
    suspend fun sendMessageMultipart(
        @Path("id") conversationId: Int,
        @Part image: MultipartBody.Part
    ): Response<SendMessageResponse>

    /**
     * The two ids fill separate path segments, so swapping convId and msgId addresses a different
     * message.
     */
    @DELETE("conversations/{convId}/messages/{msgId}")
    suspend fun deleteMessage(
        @Path("convId") convId: Int,
        @Path("msgId") msgId: Int
    ): Response<SimpleResponse>

    /**
     * Same path as getMessages without the /messages suffix; the DELETE verb targets the
     * conversation itself.
     */
    @DELETE("conversations/{id}")
    suspend fun deleteConversation(@Path("id") id: Int): Response<SimpleResponse>

    // ═══ Consultant — Health Questionnaires ═══
    @GET("consultant/health-questionnaires")
    suspend fun getConsultantHealthQuestionnaires(): Response<ConsultantHealthQuestionnairesResponse>

    /**
     * Returns the same HealthQuestionnaireDetailResponse as getClientQuestionnaireDetail, so one
     * parser and screen model can serve both roles.
     */
    @GET("consultant/health-questionnaires/{id}")
    suspend fun getHealthQuestionnaireDetail(
        @Path("id") id: Int
    ): Response<HealthQuestionnaireDetailResponse>

    // ═══ Reminders ═══
    @GET("reminders/{id}")
    suspend fun getReminderDetail(@Path("id") id: Int): Response<ReminderDetailResponse>

    /**
     * Only the id is sent, so the request itself sets no new time; the result is read from
     * ReminderPostponeResponse.
     */
    @POST("reminders/{id}/postpone")
    suspend fun postponeReminder(@Path("id") id: Int): Response<ReminderPostponeResponse>

    /**
     * Returns only SimpleResponse, so unlike createAction no typed reply describing the new item
     * comes back.
     */
    @POST("reminders")
    suspend fun createReminder(@Body request: CreateReminderRequest): Response<SimpleResponse>

    /**
     * Uses the same reminders/{id} path as getReminderDetail, told apart only by the DELETE verb.
     */
    @DELETE("reminders/{id}")
    suspend fun deleteReminder(@Path("id") id: Int): Response<SimpleResponse>

    // ═══ Client — Gynecology Questionnaires ═══
    @GET("client/gynecology-questionnaires")
    suspend fun getClientGynecologyQuestionnaires(): Response<GynecologyQuestionnairesResponse>

    /**
     * Detail is looked up by the id the list call above returns items under.
     */
    @GET("client/gynecology-questionnaires/{id}")
    suspend fun getClientGynecologyQuestionnaireDetail(
        @Path("id") id: Int
    ): Response<GynecologyQuestionnaireDetailResponse>

    // ═══ Client — Child Health Questionnaires ═══
    @GET("client/child-questionnaires")
    suspend fun getClientChildQuestionnaires(): Response<ChildHealthQuestionnairesResponse>

    @GET("client/child-questionnaires/{id}")
    suspend fun getClientChildQuestionnaireDetail(
        @Path("id") id: Int
    ): Response<ChildHealthQuestionnaireDetailResponse>

    // ═══ Client — Health Questionnaires ═══
    @GET("client/questionnaires")
    suspend fun getClientQuestionnaires(): Response<HealthQuestionnairesResponse>

    @GET("client/questionnaires/{id}")
    suspend fun getClientQuestionnaireDetail(
        @Path("id") id: Int
    ): Response<HealthQuestionnaireDetailResponse>

    // ═══ Client – Profile ═══
    @GET("client/profile")
    suspend fun getClientProfile(): Response<ClientProfileResponse>

    /**
     * Profile changes go by POST to a separate update path with a string map, unlike the PUT used
     * by updateContact.
     */
    @POST("client/profile/update")
    suspend fun updateClientProfile(@Body body: Map<String, String>): Response<SimpleResponse>

    // ═══ Client – Course ═══
    @GET("client/course")
    suspend fun getClientCourseModules(): Response<CourseModulesResponse>

    @GET("client/course/{stepId}")
    suspend fun getClientCourseStep(@Path("stepId") stepId: Int): Response<CourseStepDetailResponse>

    /**
     * Uses the same stepId as getClientCourseStep; the outcome is parsed as CompleteStepResponse.
     */
    @POST("client/course/{stepId}/complete")
    suspend fun completeCourseStep(@Path("stepId") stepId: Int): Response<CompleteStepResponse>

    // ═══ Devices ═══
    @POST("devices/register")
    suspend fun registerDevice(@Body body: Map<String, String>): Response<SimpleResponse>

    /**
     * Takes the same kind of string map as registerDevice; the key names are chosen entirely by
     * the caller.
     */
    @POST("devices/unregister")
    suspend fun unregisterDevice(@Body body: Map<String, String>): Response<SimpleResponse>
}
