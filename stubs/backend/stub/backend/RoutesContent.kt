// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// Routes: materials, conversations and messages, uploads, questionnaires.
package stub.backend

// ─── views ───
fun Call.fileUrl(m: Material) = if (m.type == "file") "${base}materials/${m.id}/download" else m.url

fun Call.materialJson(m: Material) = mapOf(
    "id" to m.id, "title" to m.title, "description" to m.description, "type" to m.type, "content" to m.content,
    "file_url" to fileUrl(m), "folder_id" to m.folderId, "folder_name" to store.folders.find { it.id == m.folderId }?.name,
    "created_at" to m.createdAt.out(),
)

fun Call.folderJson(f: Folder) = mapOf(
    "id" to f.id, "name" to f.name, "description" to f.description, "is_public" to f.isPublic, "parent_id" to f.parentId,
    "has_children" to store.folders.any { it.parentId == f.id }, "materials_count" to store.materials.count { it.folderId == f.id },
    "user_name" to store.user(f.userId)?.name,
)

/** True when the caller is the contact's side of the conversation (a client), false for its consultant. */
fun Call.contactSide(cv: Conversation) = cv.userId != user.id
fun Call.canSee(cv: Conversation) = cv.userId == user.id || (user.contactId != null && cv.contactId == user.contactId)
fun Call.myConversations() = store.conversations.filter { canSee(it) }
fun Call.myConversation(id: Int) = store.conversations.find { it.id == id && canSee(it) } ?: notFound("Диалог не найден")
fun Call.messagesOf(cv: Conversation) = store.messages.filter { it.conversationId == cv.id }.sortedWith(compareBy({ it.createdAt }, { it.id }))
fun Call.unreadIn(cv: Conversation) = messagesOf(cv).count { it.fromContact != contactSide(cv) && it.readAt == null }

fun Call.messageJson(m: Message, cv: Conversation) = mapOf(
    "id" to m.id, "conversation_id" to m.conversationId, "type" to m.type, "message" to m.message,
    "data" to m.upload?.let { mapOf("url" to "${base}uploads/$it") },
    "from_user" to (m.fromContact == contactSide(cv)),
    "sender_name" to if (m.fromContact) store.contact(cv.contactId)?.fullName else store.user(cv.userId)?.name,
    "created_at" to m.createdAt.out(), "read_at" to m.readAt?.out(),
)

fun Call.conversationJson(cv: Conversation): Map<String, Any?> {
    val last = messagesOf(cv).lastOrNull()
    return mapOf(
        "id" to cv.id, "contact_id" to cv.contactId, "contact_name" to store.contact(cv.contactId)?.fullName,
        "user_name" to store.user(cv.userId)?.name,
        "last_message" to last?.let { it.message ?: if (it.type == "image") "Изображение" else "Материал" },
        "last_message_at" to last?.createdAt?.out(), "unread_count" to unreadIn(cv), "created_at" to cv.createdAt.out(),
    )
}

fun Call.addMessage(cv: Conversation, type: String, text: String?, upload: String? = null) =
    Message(store.nextId("message"), cv.id, contactSide(cv), user.id, type, text, now(), upload = upload).also { store.messages += it }

fun Router.contentRoutes() {
    // ─── materials ───
    fun Call.material(id: Int) = store.materials.find { it.id == id } ?: notFound("Материал не найден")
    get("materials/folders") {
        val parent = qInt("parent_id")
        mapOf("success" to true, "data" to store.folders.filter { it.parentId == parent }.map { folderJson(it) })
    }
    get("materials") { page(store.materials.sortedBy { it.id }) { materialJson(it) } }
    get("materials/{id}/detail") { mapOf("success" to true, "data" to materialJson(material(id())), "message" to null) }
    get("materials/{id}/download") {
        val m = material(id())
        val bytes = m.fileBytes ?: notFound("Файл недоступен для скачивания")
        val type = m.contentType ?: if (m.fileName.orEmpty().endsWith(".pdf")) "application/pdf" else "application/octet-stream"
        Reply(200, bytes, type, mapOf("Content-Disposition" to (m.fileName?.let { "attachment; filename=\"$it\"" } ?: "attachment")))
    }
    get("uploads/{name}", public = true) {
        val u = store.uploads.find { it.name == params["name"] } ?: notFound("Файл не найден")
        Reply(200, u.bytes, u.contentType)
    }

    // ─── conversations ───
    get("conversations") {
        mapOf("success" to true, "data" to myConversations()
            .sortedByDescending { messagesOf(it).lastOrNull()?.createdAt ?: it.createdAt }.map { conversationJson(it) })
    }
    get("conversations/unread-count") { mapOf("success" to true, "count" to myConversations().count { unreadIn(it) > 0 }) }
    post("conversations") {
        val c = int("contact_id")?.let { store.contact(it) } ?: invalid("contact_id", "Контакт не найден")
        if (c.userId != user.id && c.id != user.contactId) notFound("Контакт не найден")
        val existing = store.conversations.find { it.contactId == c.id && it.userId == c.userId }
        val cv = existing ?: Conversation(store.nextId("conversation"), c.userId, c.id, now()).also { store.conversations += it }
        mapOf("success" to true, "data" to conversationJson(cv), "message" to if (existing != null) "Диалог уже существует" else "Диалог создан")
    }
    delete("conversations/{id}") {
        val cv = myConversation(id())
        store.messages.removeIf { it.conversationId == cv.id }
        store.conversations.remove(cv)
        ok("Диалог удалён")
    }
    get("conversations/{id}/messages") {
        val cv = myConversation(id())
        val list = messagesOf(cv)
        list.filter { it.fromContact != contactSide(cv) && it.readAt == null }.forEach { it.readAt = now() }
        page(list, defPer = 50) { messageJson(it, cv) }
    }
    post("conversations/{id}/messages") {
        val cv = myConversation(id())
        val text = str("message")?.trim()?.ifEmpty { null } ?: invalid("message", "Введите текст сообщения")
        mapOf("success" to true, "data" to messageJson(addMessage(cv, "text", text), cv))
    }
    post("conversations/{id}/image") {
        val cv = myConversation(id())
        val part = parseMultipart(headers.getFirst("Content-Type"), body).find { it.name == "image" && it.bytes.isNotEmpty() }
            ?: invalid("image", "Прикрепите изображение (поле image)")
        val (ext, type) = imageKind(part.contentType, part.bytes) ?: invalid("image", "Файл должен быть изображением")
        val upload = Upload("chat-${cv.id}-${randomHex(6)}.$ext", type, part.bytes).also { store.uploads += it }
        val msg = addMessage(cv, "image", null, upload.name)
        mapOf("success" to true, "data" to messageJson(msg, cv))
    }
    delete("conversations/{convId}/messages/{msgId}") {
        val cv = myConversation(id("convId"))
        val m = store.messages.find { it.id == id("msgId") && it.conversationId == cv.id } ?: notFound("Сообщение не найдено")
        if (m.fromContact != contactSide(cv)) fail(403, "Можно удалить только своё сообщение")
        store.messages.remove(m)
        ok("Сообщение удалено")
    }

    // ─── questionnaires ───
    fun Questionnaire.json(keys: List<String>? = null) = mapOf("id" to id) + (keys?.associateWith { fields[it] } ?: fields)
    fun Call.consultantHealth() = store.questionnaires.filter { q -> q.kind == "health" && store.contact(q.contactId)?.userId == user.id }
    get("consultant/health-questionnaires") {
        mapOf("success" to true, "data" to consultantHealth().map {
            it.json(listOf("full_name", "gender", "age", "status", "completed_at", "created_at")) +
                ("contact_name" to store.contact(it.contactId)?.fullName)
        })
    }
    get("consultant/health-questionnaires/{id}") {
        val q = consultantHealth().find { it.id == id() } ?: notFound("Анкета не найдена")
        mapOf("success" to true, "data" to q.json(), "message" to null)
    }
    for ((path, kind, keys) in listOf(
        Triple("client/questionnaires", "health", listOf("full_name", "gender", "age", "status", "completed_at", "created_at")),
        Triple("client/child-questionnaires", "child", listOf("parent_name", "child_name", "child_age", "status", "completed_at", "created_at")),
        Triple("client/gynecology-questionnaires", "gynecology", listOf("full_name", "age", "email", "phone", "completed_at", "created_at")),
    )) {
        fun Call.own() = store.questionnaires.filter { it.kind == kind && user.contactId != null && it.contactId == user.contactId }
        get(path) { mapOf("success" to true, "data" to own().map { it.json(keys) }, "message" to null) }
        get("$path/{id}") {
            val q = own().find { it.id == id() } ?: notFound("Анкета не найдена")
            mapOf("success" to true, "data" to q.json(), "message" to null)
        }
    }
}
