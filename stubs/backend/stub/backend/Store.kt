// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// In-memory state: plain data classes in lists, seeded relative to the current date and time.
package stub.backend

import java.time.LocalDate
import java.time.LocalDateTime

data class User(
    val id: Int, var name: String, var email: String?, var phone: String?, val role: String,
    val login: String?, val password: String, val contactId: Int? = null, val consultantId: Int? = null,
)
data class Token(val token: String, val userId: Int, val deviceName: String?, val createdAt: LocalDateTime)
data class Device(
    val id: Int, val userId: Int, val fcmToken: String, val deviceType: String?, val deviceModel: String?,
    val appVersion: String?, val registeredAt: LocalDateTime,
)
data class Contact(
    val id: Int, val userId: Int, var fullName: String, var phone: String?, var email: String?,
    var status: String = "client", var type: String? = null, var viewType: String? = null, var gender: String? = null,
    var address: String? = null, var birthdate: String? = null, var targetAudience: String? = null,
    var priority: String? = null, var notes: String? = null, var source: String? = null,
    val createdAt: LocalDateTime = now(), var updatedAt: LocalDateTime = createdAt,
)
data class ActionType(val code: String, val label: String, val group: String, val groupLabel: String, val color: String)
data class Action(
    val id: Int, val userId: Int, val contactId: Int, val actionType: String, var plannedAt: LocalDateTime,
    var notes: String? = null, var completedAt: LocalDateTime? = null, var result: String? = null,
) { val isCompleted get() = completedAt != null }
data class Reminder(
    val id: Int, val userId: Int, var title: String, var description: String?, var remindAt: LocalDateTime,
    var contactId: Int? = null, var completed: Boolean = false,
)
data class Folder(val id: Int, val userId: Int, val name: String, val description: String?, val isPublic: Boolean, val parentId: Int?)
/** type: article (content is HTML), video / link (url), file (served at materials/{id}/download; no bytes = refused;
 *  contentType, when set, is sent instead of the one the fileName gives; no fileName = no filename in the header). */
data class Material(
    val id: Int, val userId: Int, val title: String, val description: String?, val type: String,
    val content: String? = null, val url: String? = null, val folderId: Int? = null,
    val fileName: String? = null, val fileBytes: ByteArray? = null, val createdAt: LocalDateTime = now(),
    val contentType: String? = null,
)
/** userId: the consultant; the other side is the contact (a client user when its contact_id matches). */
data class Conversation(val id: Int, val userId: Int, val contactId: Int, val createdAt: LocalDateTime)
/** upload: a name under uploads/, answered as data.url. */
data class Message(
    val id: Int, val conversationId: Int, val fromContact: Boolean, val senderUserId: Int?, val type: String,
    val message: String?, val createdAt: LocalDateTime,
    var readAt: LocalDateTime? = null, val upload: String? = null,
)
data class Upload(val name: String, val contentType: String, val bytes: ByteArray)
/** kind: health, child or gynecology; fields: the JSON keys of the detail answer (besides id). */
data class Questionnaire(val id: Int, val kind: String, val contactId: Int, val fields: Map<String, Any?>)

fun now(): LocalDateTime = LocalDateTime.now().withNano(0)

/** All state. Server handlers run inside synchronized(store); read it from tests with [read]. */
class Store {
    val users = mutableListOf<User>()
    val tokens = mutableListOf<Token>()          // kept by seed(): users keep their ids
    val devices = mutableListOf<Device>()
    val contacts = mutableListOf<Contact>()
    val actions = mutableListOf<Action>()
    val reminders = mutableListOf<Reminder>()
    val folders = mutableListOf<Folder>()
    val materials = mutableListOf<Material>()
    val conversations = mutableListOf<Conversation>()
    val messages = mutableListOf<Message>()
    val uploads = mutableListOf<Upload>()
    val questionnaires = mutableListOf<Questionnaire>()
    val actionTypes = listOf(
        ActionType("call", "Звонок", "contact", "Контакт", "#4caf50"),
        ActionType("meeting", "Встреча", "contact", "Контакт", "#2196f3"),
        ActionType("message", "Сообщение", "contact", "Контакт", "#9c27b0"),
        ActionType("presentation", "Презентация", "sales", "Продажи", "#ff9800"),
        ActionType("follow_up", "Повторный контакт", "sales", "Продажи", "#f43"),
    )
    private val seq = HashMap<String, Int>()

    init { seed() }

    fun <T> read(block: Store.() -> T): T = synchronized(this) { block() }
    fun nextId(kind: String): Int = synchronized(this) { ((seq[kind] ?: 0) + 1).also { seq[kind] = it } }
    fun user(id: Int?) = users.find { it.id == id }
    fun contact(id: Int?) = contacts.find { it.id == id }
    fun actionType(code: String?) = actionTypes.find { it.code == code }

    /** Fresh data (ids restart at 1); login tokens stay valid. */
    fun seed(): Unit = synchronized(this) {
        listOf(users, devices, contacts, actions, reminders, folders, materials, conversations, messages,
            uploads, questionnaires).forEach { it.clear() }
        seq.clear()
        val now = now().withSecond(0)
        val today = now.toLocalDate()
        fun todayAt(minutes: Long) = now.plusMinutes(minutes).coerceIn(today.atStartOfDay(), today.atTime(23, 59))
        fun day(d: Long, h: Int, m: Int = 0): LocalDateTime = today.plusDays(d).atTime(h, m)

        val names = listOf(
            "Ольга Смирнова", "Иван Иванов", "Мария Иванова", "Петр Петров", "Елена Кузнецова", "Алексей Соколов",
            "Наталья Попова", "Дмитрий Лебедев", "Татьяна Козлова", "Сергей Новиков", "Ирина Морозова", "Андрей Волков",
            "Светлана Соловьева", "Михаил Васильев", "Юлия Зайцева", "Николай Павлов", "Екатерина Семенова",
            "Владимир Голубев", "Людмила Виноградова", "Артем Богданов", "Галина Воробьева", "Максим Федоров",
            "Оксана Михайлова", "Роман Беляев", "Вера Тарасова", "Константин Белов", "Марина Комарова", "Игорь Орлов",
        )
        users += User(nextId("user"), "Анна Консультант", "consultant@example.com", "+79001112233", "consultant", null, "secret123")
        names.forEachIndexed { i, n ->
            contacts += Contact(
                nextId("contact"), 1, n, "+7900000%04d".format(1001 + i), if (i % 2 == 0) "contact${i + 1}@example.com" else null,
                status = listOf("client", "distributor", "business_partner")[i % 3],
                type = listOf("cold", "warm", "hot")[(i / 3) % 3], viewType = listOf("ambitious", "close", "other")[(i + 1) % 3],
                gender = if (n.endsWith("а")) "female" else "male", address = if (i % 4 == 0) "г. Москва, ул. Ленина, д. ${i + 1}" else null,
                birthdate = LocalDate.of(1970 + i, i % 12 + 1, i % 27 + 1).toString(),
                targetAudience = listOf("Здоровье", "Красота", "Бизнес", "Семья")[i % 4], priority = listOf("high", "medium", "low")[i % 3],
                notes = if (i < 5) "Заметка о контакте ${n.substringBefore(' ')}" else null, source = "manual",
                createdAt = now.minusDays(30L + i), updatedAt = now.minusHours(i.toLong()),
            )
        }
        contacts[0].birthdate = "1990-04-12"
        users += User(nextId("user"), "Ольга Смирнова", "contact1@example.com", "+79000001001", "client", "client", "client123", 1, 1)
        users += User(nextId("user"), "Марина Комарова", "contact27@example.com", "+79000001027", "client", "empty", "empty123", 27, 1)

        fun act(c: Int, t: String, at: LocalDateTime, notes: String?, done: LocalDateTime? = null, result: String? = null) {
            actions += Action(nextId("action"), 1, c, t, at, notes, done, result)
        }
        act(2, "call", day(-3, 10), "Обсудить заказ")                                  // 1 overdue
        act(4, "meeting", day(-1, 15, 30), "Встреча в офисе")                           // 2 overdue
        act(3, "message", todayAt(-120), "Отправить каталог")                           // 3 today, earlier
        act(5, "call", todayAt(60), "Уточнить размер")                                  // 4 today, later
        act(1, "presentation", todayAt(180), "Презентация новой линейки")               // 5 today, later
        act(6, "call", todayAt(-180), "Первичный звонок", todayAt(-60), "Договорились о встрече") // 6 completed today
        act(2, "meeting", day(-2, 12), "Знакомство", day(-2, 13), "Провели встречу")    // 7 completed earlier
        act(7, "follow_up", day(1, 11), "Узнать впечатления")                           // 8 tomorrow
        act(1, "meeting", day(3, 14), "Подбор программы")                               // 9
        act(4, "presentation", day(7, 18), "Бизнес-презентация")                        // 10

        reminders += Reminder(nextId("reminder"), 1, "Позвонить поставщику", "Уточнить сроки поставки", todayAt(90))
        reminders += Reminder(nextId("reminder"), 1, "Поздравить с днём рождения", "Отправить открытку", todayAt(240), 5)
        reminders += Reminder(nextId("reminder"), 1, "Подготовить презентацию", null, day(1, 10))
        reminders += Reminder(nextId("reminder"), 1, "Заказать каталоги", "20 штук", day(5, 12))

        folders += Folder(nextId("folder"), 1, "Продукция", "Материалы о продукции", true, null)
        folders += Folder(nextId("folder"), 1, "Обучение", "Статьи и уроки", false, null)
        folders += Folder(nextId("folder"), 1, "Каталоги", "Каталоги и прайсы", true, 1)
        materials += Material(nextId("material"), 1, "Статья о здоровье", "Полезная статья", "article",
            content = "<p>Текст <b>статьи</b> о здоровье</p>", folderId = 2, createdAt = now.minusDays(20))
        materials += Material(nextId("material"), 1, "Видео-обзор продукции", "Короткий обзор", "video",
            url = "https://www.youtube.com/watch?v=dQw4w9WgXcQ", folderId = 1, createdAt = now.minusDays(15))
        materials += Material(nextId("material"), 1, "Онлайн-каталог", "Ссылка на каталог", "link",
            url = "https://example.org/catalog", createdAt = now.minusDays(10))
        materials += Material(nextId("material"), 1, "Прайс-лист", "Актуальные цены", "file", folderId = 3,
            fileName = "price-list.pdf", fileBytes = samplePdf(), createdAt = now.minusDays(5))
        materials += Material(nextId("material"), 1, "Архивный буклет", "Файл недоступен", "file",
            fileName = "booklet.pdf", createdAt = now.minusDays(2))

        uploads += Upload("scheme.png", "image/png", samplePng(32, 24))
        fun conv(c: Int, created: LocalDateTime) = Conversation(nextId("conversation"), 1, c, created).also { conversations += it }
        fun msg(cv: Conversation, fromContact: Boolean, text: String?, at: LocalDateTime, read: Boolean, upload: String? = null) {
            val sender = if (fromContact) users.find { it.contactId == cv.contactId }?.id else cv.userId
            messages += Message(nextId("message"), cv.id, fromContact, sender, if (upload != null) "image" else "text", text,
                at, if (read) at.plusMinutes(1) else null, upload)
        }
        val c1 = conv(1, now.minusDays(10))
        msg(c1, false, "Здравствуйте, Ольга! Как ваше самочувствие?", now.minusDays(1).minusHours(2), true)
        msg(c1, true, "Добрый день! Уже намного лучше, спасибо.", now.minusDays(1).minusHours(1), true)
        msg(c1, true, "Когда можно созвониться?", now.minusMinutes(30), false)
        msg(c1, true, "Хочу заказать ещё одну упаковку.", now.minusMinutes(25), false)
        msg(c1, false, null, now.minusMinutes(10), false, upload = "scheme.png")
        val c2 = conv(2, now.minusDays(5))
        msg(c2, false, "Иван, добрый день! Напоминаю о встрече.", now.minusHours(3), true)
        msg(c2, true, "Да, помню, буду вовремя.", now.minusHours(2), true)
        msg(c2, true, "Можно перенести на час позже?", now.minusMinutes(70), false)
        msg(c2, true, "Или лучше на завтра?", now.minusMinutes(60), false)
        val c3 = conv(5, now.minusDays(3))
        msg(c3, true, "Подскажите, где посмотреть каталог?", now.minusDays(1).minusMinutes(30), true)
        msg(c3, false, "Отправила вам ссылку на онлайн-каталог.", now.minusDays(1), true)
        val c4 = conv(4, now.minusDays(2))
        msg(c4, false, "Петр, добрый вечер! Готовы обсудить сотрудничество?", now.minusDays(2), false)

        fun q(kind: String, contact: Int, fields: Map<String, Any?>) {
            questionnaires += Questionnaire(nextId("q-$kind"), kind, contact, fields)
        }
        fun age(c: Contact) = java.time.Period.between(LocalDate.parse(c.birthdate), today).years
        fun health(c: Int, h: Int, w: Int, concerns: List<String>, goals: List<String>, nums: List<Int>, done: Boolean) {
            val ct = contact(c)!!
            q("health", c, mapOf("full_name" to ct.fullName, "birth_date" to ct.birthdate, "gender" to ct.gender,
                "age" to age(ct), "height" to h, "weight" to w,
                "email" to ct.email, "phone" to ct.phone, "sleep_hours" to 7, "sleep_quality" to "good",
                "current_concerns" to concerns, "improvement_goals" to goals, "problem_numbers" to nums,
                "additional_info" to "Аллергия на цитрусовые", "status" to if (done) "completed" else "draft",
                "completed_at" to if (done) now.minusDays(7).out() else null, "created_at" to now.minusDays(8).out()))
        }
        health(1, 168, 62, listOf("Усталость", "Проблемы со сном"), listOf("Больше энергии", "Снизить вес"), listOf(2, 5, 11), true)
        health(2, 182, 90, listOf("Боли в спине"), listOf("Улучшить осанку"), listOf(3, 7), true)
        health(5, 160, 55, listOf("Стресс"), listOf("Спокойный сон"), listOf(1), false)
        fun child(c: Int, child: String, age: Int, answers: List<String>, analysis: Map<String, Any?>) {
            val keys = listOf("sleep_falling_asleep", "sleep_wakes_up", "sleep_restless", "sleep_tired_morning", "stool_frequency",
                "stool_hard", "stomach_pain", "food_limited", "food_texture_refusal", "food_capricious", "water_amount",
                "water_prefers_sweet", "water_needs_reminder", "water_dry_lips")
            q("child", c, mapOf("parent_name" to contact(c)!!.fullName, "child_name" to child, "child_age" to age) +
                keys.zip(answers) + mapOf("results_analysis" to analysis, "status" to "completed",
                "completed_at" to now.minusDays(4).out(), "created_at" to now.minusDays(4).out()))
        }
        child(1, "Миша Смирнов", 6, listOf("often", "sometimes", "no", "sometimes", "rare", "sometimes", "no", "yes", "sometimes",
            "often", "little", "yes", "always", "sometimes"), mapOf("sleep" to "Есть признаки нарушения сна",
            "digestion" to "Стоит обратить внимание на стул", "nutrition" to "Избирательность в еде", "water" to "Мало пьёт", "score" to 7))
        child(3, "Аня Иванова", 4, listOf("no", "no", "no", "no", "normal", "no", "no", "no", "no", "sometimes", "enough", "no",
            "asks", "no"), mapOf("summary" to "Отклонений не выявлено", "score" to 1))
        fun gyn(c: Int, complaints: String) {
            val ct = contact(c)!!
            q("gynecology", c, mapOf("full_name" to ct.fullName, "age" to age(ct), "height" to 165, "weight" to 58, "email" to ct.email,
                "phone" to ct.phone, "complaints" to complaints, "menarche_age" to 13, "last_menstruation_date" to today.minusDays(10).toString(),
                "menstruation_regularity" to "irregular", "menstruation_duration" to 5, "pregnancies_total" to 1, "pregnancies_births" to 1,
                "contraception_method" to "Нет", "allergies" to "Нет", "family_history" to "Диабет у матери",
                "completed_at" to now.minusDays(3).out(), "created_at" to now.minusDays(3).out()))
        }
        gyn(1, "Нерегулярный цикл")
        gyn(5, "Нет жалоб")
    }
}
