/*
 * Robolectric tests that drive the Materials section of MainActivity through Compose against the
 * stub backend. Every test first calls openMaterials, which signs in and opens the Materials tab.
 * Each test then either moves through folders, opens an article, or downloads a file. Download
 * tests check the saved bytes, the file name, the VIEW intent that was started, or the error
 * toast. The rule chain runs the backend's setup before the activity starts and its teardown after
 * the activity is gone.
 */
package ru.pelritor.app.materials

import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText
import stub.backend.Material

/**
 * The qualifiers fix a 411×891 dp screen for every test, so which nodes are laid out does not
 * depend on Robolectric's default size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MaterialsTest {
    private val backendRule = BackendRule()
    /**
     * Launches MainActivity for each test.
     */
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule's before step runs first and its after step runs last, so the backend is up
     * before the activity starts and is stopped only after the activity is torn down.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    /**
     * Shared precondition: signs in, waits for the home screen, switches to Materials and waits
     * until the "Продукция" folder is listed.
     */
    private fun openMaterials() {
        composeRule.signIn()
        composeRule.waitForText("Главная")
        // onNode fails when more than one node matches, so isSelectable narrows the search to a
        // selectable node with this text.
        composeRule.onNode(hasText("Материалы") and isSelectable()).performClick()
        composeRule.waitForText("Продукция")
    }

    /** The download reports back through the main looper, which only idling runs. */
    private fun waitOnMainLooper(condition: () -> Boolean) =
        composeRule.waitUntil(10_000) { composeRule.waitForIdle(); condition() }

    @Test
    fun folderListsItsMaterialsAndFolderUpReturns() {
        openMaterials()
        // Opening a folder replaces the top-level list with the folder's own entries, which is why
        // the top-level "Онлайн-катalog" must be absent below.
        composeRule.onNodeWithText("Продукция").performClick()
        composeRule.waitForText("Видео-обзор продукции")
        composeRule.onNodeWithText("Каталоги").assertExists()
        composeRule.onNodeWithText("Онлайн-каталог").assertDoesNotExist()
        // Going back must restore the top-level list and hide the folder's contents.
        composeRule.onNodeWithContentDescription("Назад к папкам").performClick()
        composeRule.waitForText("Онлайн-каталог")
        composeRule.onNodeWithText("Видео-обзор продукции").assertDoesNotExist()
    }

    @Test
    fun articleOpensWithItsText() {
        openMaterials()
        composeRule.onNodeWithText("Обучение").performClick()
        composeRule.waitForText("Статья о здоровье").performClick()
        composeRule.waitForText("Текст статьи о здоровье")
    }

    @Test
    fun fileIsSavedWithServerBytesAndOpened() {
        // As on a device, public Downloads lies under external storage, the FileProvider's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The public directory is overridden before any navigation, so the download started later
        // writes under the redirected path.
        openMaterials()
        composeRule.onNodeWithText("Продукция").performClick()
        composeRule.waitForText("Каталоги").performClick()
        composeRule.waitForText("Прайс-лист").performClick()
        // peekNextStartedActivity only looks at the next started activity, while
        // nextStartedActivity below also removes it from the queue.
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        waitOnMainLooper { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The file is handed over through the app's FileProvider, not as a plain file path.
        assertEquals("ru.pelritor.app.provider", intent.data?.authority)
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "CRM_Kontaktor/Прайс-лист.pdf"
        )
        // The expected content is the bytes the backend holds for material id 4, so any change or
        // truncation during the download fails the byte comparison.
        val served = backendRule.backend.store.read { materials.first { it.id == 4 }.fileBytes }
        assertArrayEquals(served, file.readBytes())
    }

    @Test
    fun fileWithoutNameInTheHeaderTakesItsExtensionFromTheType() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The material is added before the screen is opened, so the list loaded by openMaterials
        // already contains it.
        backendRule.backend.store.read {
            materials += Material(nextId("material"), 1, "Таблица", null, "file", fileBytes = byteArrayOf(1, 2, 3),
                contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        }
        openMaterials()
        composeRule.onNodeWithText("Таблица").performClick()
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CRM_Kontaktor")
        // list() returns null while the folder does not exist yet, so orEmpty keeps the polling
        // condition false instead of throwing.
        waitOnMainLooper { dir.list().orEmpty().isNotEmpty() }
        // Exactly one file must exist, and its extension comes from the spreadsheet MIME type,
        // since no file name is sent in the header.
        assertEquals(listOf("Таблица.xlsx"), dir.list()!!.toList())
    }

    @Test
    fun refusedDownloadShowsError() {
        openMaterials()
        composeRule.onNodeWithText("Архивный буклет").performClick()
        // waitUntil throws after 10 seconds if this toast text never appears.
        waitOnMainLooper { ShadowToast.getTextOfLatestToast() == "Ошибка скачивания файла" }
    }
}
