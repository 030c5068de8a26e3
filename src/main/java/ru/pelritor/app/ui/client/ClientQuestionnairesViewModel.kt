/*
 * Loads a client's adult health, child and gynecology questionnaires from the API service and
 * exposes each list, plus loading and error flags, as read-only state flows. Creating the view
 * model starts a load. The three requests run one after another in one coroutine, and each request
 * writes only its own list.
 */
package ru.pelritor.app.ui.client

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ChildHealthQuestionnaireItem
import ru.pelritor.app.data.model.GynecologyQuestionnaireItem
import ru.pelritor.app.data.model.HealthQuestionnaireItem

class ClientQuestionnairesViewModel : ViewModel() {

    private val api = RetrofitClient.apiService

    private val _adultQuestionnaires = MutableStateFlow<List<HealthQuestionnaireItem>>(emptyList())
    val adultQuestionnaires: StateFlow<List<HealthQuestionnaireItem>> = _adultQuestionnaires.asStateFlow()

    private val _childQuestionnaires = MutableStateFlow<List<ChildHealthQuestionnaireItem>>(emptyList())
    val childQuestionnaires: StateFlow<List<ChildHealthQuestionnaireItem>> = _childQuestionnaires.asStateFlow()

    private val _gynecologyQuestionnaires = MutableStateFlow<List<GynecologyQuestionnaireItem>>(emptyList())
    val gynecologyQuestionnaires: StateFlow<List<GynecologyQuestionnaireItem>> = _gynecologyQuestionnaires.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        // Data starts loading as soon as the view model is built, so the screen needs no explicit
        // first call.
        loadAllQuestionnaires()
    }

    fun loadAllQuestionnaires() {
        viewModelScope.launch {
            _isLoading.value = true
            // Clears a message left by an earlier attempt so it does not survive a retry.
            _error.value = null
            try {
                // Загрузка анкет взрослых (здоровье)
                val adultResponse = api.getClientQuestionnaires()
                // A list is replaced only when the HTTP status is successful and the body's
                // success flag is true; otherwise the previous list stays and no error is set.
                if (adultResponse.isSuccessful && adultResponse.body()?.success == true) {
                    _adultQuestionnaires.value = adultResponse.body()?.data ?: emptyList()
                }

                // Загрузка анкет детей
                val childResponse = api.getClientChildQuestionnaires()
                if (childResponse.isSuccessful && childResponse.body()?.success == true) {
                    _childQuestionnaires.value = childResponse.body()?.data ?: emptyList()
                }

                // Загрузка анкет по гинекологии
                val gynecologyResponse = api.getClientGynecologyQuestionnaires()
                if (gynecologyResponse.isSuccessful && gynecologyResponse.body()?.success == true) {
                    _gynecologyQuestionnaires.value = gynecologyResponse.body()?.data ?: emptyList()
                }
            } catch (e: Exception) {
                // An exception from any request ends the sequence: lists set before it keep their
                // new values, and the later requests are not made. For example, if the child
                // request throws, the adult list is already updated and gynecology is never
                // requested.
                _error.value = "Ошибка загрузки анкет: ${e.message}"
            } finally {
                // Runs on success, on failed checks and on exceptions alike, so the loading flag
                // always drops.
                _isLoading.value = false
            }
        }
    }
}
