// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// Routes: auth, devices, dashboard, calendar, actions, contacts, reminders.
package stub.backend

import java.security.SecureRandom
import java.time.LocalDate

val STATUSES = linkedMapOf("client" to "Клиент", "distributor" to "Дистрибьютор", "business_partner" to "Бизнес-партнер")
val TYPES = linkedMapOf("cold" to "Холодный", "warm" to "Теплый", "hot" to "Горячий")
val VIEW_TYPES = linkedMapOf("ambitious" to "Амбициозный", "close" to "Близкий", "other" to "Все остальные")
private val random = SecureRandom()
fun randomHex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

// ─── views ───
fun Call.userJson(u: User) = mapOf(
    "id" to u.id, "name" to u.name, "email" to u.email, "phone" to u.phone, "role" to u.role,
    "role_label" to if (u.role == "client") "Клиент" else "Консультант", "is_admin" to false,
    "contacts_count" to store.contacts.count { it.userId == u.id }, "contact_id" to u.contactId,
    "distributor_name" to store.user(u.consultantId)?.name, "distributor_id" to u.consultantId,
    "avatar" to null, "birthdate" to store.contact(u.contactId)?.birthdate,
)

fun Call.actionJson(a: Action): Map<String, Any?> {
    val t = store.actionType(a.actionType)
    return mapOf(
        "id" to a.id, "contact_id" to a.contactId, "contact_name" to store.contact(a.contactId)?.fullName,
        "action_type" to a.actionType, "action_label" to (t?.label ?: a.actionType), "phase" to t?.group,
        "phase_label" to t?.groupLabel, "planned_at" to a.plannedAt.out(), "completed_at" to a.completedAt?.out(),
        "notes" to a.notes, "result" to a.result, "is_completed" to a.isCompleted, "color" to t?.color,
    )
}

fun Call.reminderJson(r: Reminder) = mapOf(
    "id" to r.id, "title" to r.title, "description" to r.description, "remind_at" to r.remindAt.out(),
    "contact_id" to r.contactId, "contact_name" to store.contact(r.contactId)?.fullName, "is_completed" to r.completed,
)

fun Call.contactItem(c: Contact): Map<String, Any?> {
    val conv = store.conversations.find { it.contactId == c.id && it.userId == c.userId }
    return mapOf(
        "id" to c.id, "full_name" to c.fullName, "phone" to c.phone, "email" to c.email, "status" to c.status,
        "type" to c.type, "view_type" to c.viewType, "priority" to c.priority, "target_audience" to c.targetAudience,
        "pain" to null, "has_chat" to (conv != null),
        "last_action_at" to store.actions.filter { it.contactId == c.id }.maxOfOrNull { it.plannedAt }?.out(),
        "unread_messages" to store.messages.count { it.conversationId == conv?.id && it.fromContact && it.readAt == null },
        "updated_at" to c.updatedAt.out(),
    )
}

fun Call.contactDetail(c: Contact) = contactItem(c) + mapOf(
    "birthdate" to c.birthdate, "age" to parseDate(c.birthdate)?.let { java.time.Period.between(it, LocalDate.now()).years },
    "gender" to c.gender, "address" to c.address, "notes" to c.notes, "source" to c.source,
    "registration_date" to c.createdAt.toLocalDate().toString(), "created_at" to c.createdAt.out(),
    "last_actions" to store.actions.filter { it.contactId == c.id }.sortedByDescending { it.plannedAt }.map {
        mapOf("id" to it.id, "type" to it.actionType, "phase" to (store.actionType(it.actionType)?.group ?: ""),
            "result" to it.result, "planned_at" to it.plannedAt.out(), "is_completed" to it.isCompleted)
    },
)

// ─── scoping ───
fun Call.myContacts() = store.contacts.filter { it.userId == user.id }
fun Call.myContact(id: Int) = store.contacts.find { it.id == id && it.userId == user.id } ?: notFound("Контакт не найден")
fun Call.myActions() = store.actions.filter { it.userId == user.id }
fun Call.myAction(id: Int) = store.actions.find { it.id == id && it.userId == user.id } ?: notFound("Действие не найдено")
fun Call.myReminder(id: Int) = store.reminders.find { it.id == id && it.userId == user.id } ?: notFound("Напоминание не найдено")

/** Last 10 digits, so "+7 900 000-10-01", "89000001001" and "+79000001001" compare equal. */
fun phoneKey(p: String) = p.filter(Char::isDigit).takeLast(10)

fun Router.authRoutes() {
    fun Call.issue(u: User): Map<String, Any?> {
        val t = Token(randomHex(20), u.id, str("device_name"), now()).also { store.tokens += it }
        return mapOf("success" to true, "token" to t.token, "user" to userJson(u))
    }
    fun badLogin(field: String): Nothing = fail(422, "Неверный логин или пароль", mapOf(field to listOf("Неверный логин или пароль")))
    post("auth/login", public = true) {
        val email = str("email")?.trim().orEmpty()
        val u = store.users.find { email.isNotEmpty() && it.email.equals(email, true) && it.password == str("password") }
        issue(u ?: badLogin("email"))
    }
    post("auth/client-login", public = true) {
        val login = str("login")?.trim().orEmpty()
        val u = store.users.find {
            login.isNotEmpty() && it.role == "client" && (it.login.equals(login, true) || it.email.equals(login, true)) &&
                it.password == str("password")
        }
        issue(u ?: badLogin("login"))
    }
    get("auth/me") { mapOf("success" to true, "token" to null, "user" to userJson(user)) }
    post("auth/logout") { store.tokens.removeIf { it.token == token }; ok("Вы вышли из системы") }

    post("devices/register") {
        val fcm = str("fcm_token")?.trim()?.ifEmpty { null } ?: invalid("fcm_token", "Не указан fcm_token")
        store.devices.removeIf { it.fcmToken == fcm }
        store.devices += Device(store.nextId("device"), user.id, fcm, str("device_type"), str("device_model"), str("app_version"), now())
        ok("Устройство зарегистрировано")
    }
    post("devices/unregister") {
        val fcm = str("fcm_token")
        store.devices.removeIf { it.userId == user.id && (fcm == null || it.fcmToken == fcm) }
        ok("Устройство удалено")
    }
}

fun Router.crmRoutes() {
    get("dashboard/stats") {
        val mine = myActions(); val today = LocalDate.now()
        mapOf("success" to true, "data" to mapOf(
            "total_contacts" to myContacts().size,
            "active_actions" to mine.count { !it.isCompleted },
            "completed_today" to mine.count { it.completedAt?.toLocalDate() == today },
            "overdue_actions" to mine.count { !it.isCompleted && it.plannedAt.toLocalDate() < today },
            "planned_today" to mine.count { !it.isCompleted && it.plannedAt.toLocalDate() == today },
        ))
    }

    // ─── calendar ───
    get("calendar/upcoming") {
        val from = now().withSecond(0)
        val list = myActions().filter { !it.isCompleted && it.plannedAt >= from }.sortedBy { it.plannedAt }
        mapOf("success" to true, "data" to list.take((qInt("limit") ?: 10).coerceIn(1, 100)).map { actionJson(it) })
    }
    get("calendar/overdue") {
        val today = LocalDate.now()
        mapOf("success" to true, "data" to myActions().filter { !it.isCompleted && it.plannedAt.toLocalDate() < today }
            .sortedBy { it.plannedAt }.map { actionJson(it) })
    }
    get("calendar/by-date") {
        val date = parseDate(q("date")) ?: invalid("date", "Укажите дату в формате yyyy-MM-dd")
        val acts = myActions().filter { it.plannedAt.toLocalDate() == date }.map { a ->
            val j = actionJson(a)
            Triple(a.plannedAt, a.id, mapOf("type" to "action", "id" to a.id, "title" to "${j["action_label"]} — ${j["contact_name"]}",
                "planned_at" to a.plannedAt.out(), "color" to j["color"], "is_completed" to a.isCompleted, "contact_id" to a.contactId))
        }
        val rems = store.reminders.filter { it.userId == user.id && it.remindAt.toLocalDate() == date }.map { r ->
            Triple(r.remindAt, r.id, mapOf("type" to "reminder", "id" to r.id, "title" to r.title, "planned_at" to r.remindAt.out(),
                "color" to "#607d8b", "is_completed" to r.completed, "contact_id" to r.contactId))
        }
        mapOf("success" to true, "data" to (acts + rems).sortedWith(compareBy({ it.first }, { it.second })).map { it.third })
    }
    get("calendar/reminders") {
        page(store.reminders.filter { it.userId == user.id && !it.completed }.sortedBy { it.remindAt }) { reminderJson(it) }
    }
    get("calendar/actions") {
        page(myActions().sortedWith(compareBy({ it.plannedAt }, { it.id }))) { actionJson(it) }
    }
    get("calendar/action-types") {
        mapOf("success" to true, "data" to store.actionTypes.groupBy { it.group }.mapValues { (_, ts) ->
            mapOf("label" to ts.first().groupLabel, "items" to ts.associate { it.code to it.label })
        })
    }

    // ─── actions ───
    get("actions/{id}") { mapOf("success" to true, "data" to actionJson(myAction(id()))) }
    post("actions") {
        val contact = int("contact_id")?.let { id -> myContacts().find { it.id == id } } ?: invalid("contact_id", "Контакт не найден")
        val type = store.actionType(str("action_type")) ?: invalid("action_type", "Неизвестный тип действия")
        val at = parseDateTime(str("planned_at")) ?: invalid("planned_at", "Неверная дата и время")
        val a = Action(store.nextId("action"), user.id, contact.id, type.code, at, str("notes")?.ifBlank { null })
        store.actions += a
        mapOf("success" to true, "message" to "Действие создано", "data" to mapOf("id" to a.id, "contact_name" to contact.fullName,
            "action_type" to a.actionType, "planned_at" to a.plannedAt.out()))
    }
    post("actions/{id}/complete") {
        val a = myAction(id())
        a.completedAt = now(); a.result = str("result")?.ifBlank { null } ?: "Выполнено"
        ok("Действие выполнено")
    }

    // ─── contacts ───
    get("contacts") {
        val s = q("search")?.trim()?.lowercase()
        fun eq(k: String, v: String?) = q(k)?.let { it == v } ?: true
        val list = myContacts().filter { c ->
            (s == null || listOfNotNull(c.fullName, c.phone, c.email).any { it.lowercase().contains(s) }) &&
                eq("status", c.status) && eq("type", c.type) && eq("view_type", c.viewType) && eq("target_audience", c.targetAudience)
        }
        val sorted = when (q("sort_by")) {
            "full_name" -> list.sortedWith(compareBy({ it.fullName.lowercase() }, { it.id }))
            "created_at" -> list.sortedWith(compareBy({ it.createdAt }, { it.id }))
            else -> list.sortedWith(compareBy({ it.updatedAt }, { it.id }))
        }
        page(if (q("sort_dir")?.lowercase() == "asc") sorted else sorted.reversed()) { contactItem(it) }
    }
    get("contacts/search") {
        val s = q("q")?.trim()?.lowercase().orEmpty()
        val found = if (s.length < 2) emptyList() else myContacts()
            .filter { c -> listOfNotNull(c.fullName, c.phone, c.email).any { it.lowercase().contains(s) } }.sortedBy { it.fullName }
        mapOf("success" to true, "data" to found.take(20).map {
            mapOf("id" to it.id, "full_name" to it.fullName, "phone" to it.phone, "status" to it.status)
        })
    }
    get("contacts/statuses") { mapOf("success" to true, "data" to STATUSES, "types" to TYPES, "view_types" to VIEW_TYPES) }
    get("contacts/{id}") { mapOf("success" to true, "data" to contactDetail(myContact(id()))) }
    put("contacts/{id}") {
        val c = myContact(id())
        val keys = json.keySet()
        fun v(k: String) = str(k)?.trim()?.ifEmpty { null }
        if ("full_name" in keys && v("full_name") == null) invalid("full_name", "Укажите имя контакта")
        if ("status" in keys && v("status") !in STATUSES) invalid("status", "Недопустимый статус")
        if (v("type") != null && v("type") !in TYPES) invalid("type", "Недопустимый тип")
        if (v("view_type") != null && v("view_type") !in VIEW_TYPES) invalid("view_type", "Недопустимый вид")
        if (v("gender") != null && v("gender") !in listOf("male", "female")) invalid("gender", "Недопустимый пол")
        if (v("birthdate") != null && parseDate(v("birthdate")) == null) invalid("birthdate", "Неверная дата рождения")
        if (v("email")?.contains('@') == false) invalid("email", "Неверный e-mail")
        for (k in keys) when (k) {
            "full_name" -> c.fullName = v(k)!!
            "phone" -> c.phone = v(k)
            "email" -> c.email = v(k)
            "address" -> c.address = v(k)
            "birthdate" -> c.birthdate = parseDate(v(k))?.toString()
            "target_audience" -> c.targetAudience = v(k)
            "notes" -> c.notes = v(k)
            "gender" -> c.gender = v(k)
            "status" -> c.status = v(k)!!
            "type" -> c.type = v(k)
            "view_type" -> c.viewType = v(k)
            "priority" -> c.priority = v(k)
        }
        c.updatedAt = now()
        mapOf("success" to true, "data" to contactDetail(c), "message" to "Контакт обновлён")
    }
    fun Call.isDuplicate(name: String, phones: List<String>): Boolean {
        val keys = phones.map(::phoneKey).filter { it.length >= 5 }.toSet()
        return myContacts().any { it.fullName.trim().equals(name, true) || it.phone?.let(::phoneKey) in keys }
    }
    fun Call.importOne(name: String, phones: List<String>, emails: List<String>, notes: List<String>): Int {
        val c = Contact(store.nextId("contact"), user.id, name, phones.firstOrNull(), emails.firstOrNull(), status = "client",
            notes = notes.joinToString("\n").ifEmpty { null }, source = "phone_import")
        store.contacts += c
        return c.id
    }
    post("contacts/import") {
        val name = str("name")?.trim()?.ifEmpty { null } ?: invalid("name", "Укажите имя контакта")
        if (isDuplicate(name, strList("phones"))) fail(409, "Контакт уже существует")
        val id = importOne(name, strList("phones"), strList("emails"), strList("notes"))
        mapOf("success" to true, "created" to 1, "skipped" to 0, "total" to 1, "imported_ids" to listOf(id))
    }
    post("contacts/import-from-phone") {
        val items = json.get("contacts")?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }
            ?: invalid("contacts", "Передайте список contacts")
        val ids = items.mapNotNull { o ->
            val name = o.str("name")?.trim().orEmpty()
            if (name.isEmpty() || isDuplicate(name, o.strList("phones"))) null
            else importOne(name, o.strList("phones"), o.strList("emails"), o.strList("notes"))
        }
        mapOf("success" to true, "created" to ids.size, "skipped" to items.size - ids.size, "total" to items.size, "imported_ids" to ids)
    }

    // ─── reminders ───
    get("reminders/{id}") { mapOf("success" to true, "data" to reminderJson(myReminder(id()))) }
    post("reminders") {
        val title = str("title")?.trim()?.ifEmpty { null } ?: invalid("title", "Укажите название")
        val at = parseDateTime(str("remind_at")) ?: invalid("remind_at", "Неверная дата и время")
        val contactId = int("contact_id")?.also { id -> if (myContacts().none { it.id == id }) invalid("contact_id", "Контакт не найден") }
        val r = Reminder(store.nextId("reminder"), user.id, title, str("description")?.ifBlank { null }, at, contactId)
        store.reminders += r
        ok("Напоминание создано", "data" to reminderJson(r))
    }
    post("reminders/{id}/complete") { myReminder(id()).completed = true; ok("Напоминание выполнено") }
    post("reminders/{id}/postpone") {
        val r = myReminder(id())
        r.remindAt = r.remindAt.plusMinutes(5)
        ok("Напоминание отложено на 5 минут", "data" to mapOf("id" to r.id, "remind_at" to r.remindAt.out()))
    }
    delete("reminders/{id}") { store.reminders.remove(myReminder(id())); ok("Напоминание удалено") }
}
