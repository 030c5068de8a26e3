package ru.pelritor.app.ui.materials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient

class MaterialsViewModel : ViewModel() {

    private val api = RetrofitClient.apiService

    private val _uiState = MutableStateFlow(MaterialsUiState())
    val uiState: StateFlow<MaterialsUiState> = _uiState

    // Folders opened on the way down, so folder-up returns to the parent with its name.
    private val openedFolders = ArrayDeque<Pair<Int, String>>()
    private var loadJob: Job? = null

    init {
        loadFolder()
    }

    fun navigateToFolder(folderId: Int, folderName: String) {
        openedFolders.addLast(folderId to folderName)
        loadFolder()
    }

    fun navigateFolderUp() {
        openedFolders.removeLastOrNull()
        loadFolder()
    }

    /**
     * Shows the current folder: its subfolders, and the materials filed in it (materials come as one
     * list, so they are picked by folder id; the root holds those without a folder). A new load
     * cancels the running one, so a late answer for another folder cannot replace it.
     */
    private fun loadFolder() {
        val folder = openedFolders.lastOrNull()
        _uiState.value = _uiState.value.copy(
            currentFolderId = folder?.first,
            currentFolderName = folder?.second,
            isLoading = true,
            error = null
        )
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val folders = api.getMaterialFolders(folder?.first)
                val materials = api.getMaterials(page = 1, perPage = 100)
                if (folders.isSuccessful && materials.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        folders = folders.body()?.data ?: emptyList(),
                        materials = materials.body()?.data.orEmpty().filter { it.folderId == folder?.first },
                        isLoading = false
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = "Ошибка загрузки материалов")
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _uiState.value = _uiState.value.copy(isLoading = false, error = "Ошибка сети: ${e.message}")
            }
        }
    }

    fun loadMaterialDetail(materialId: Int) {
        viewModelScope.launch {
            try {
                val response = api.getMaterialDetail(materialId)
                if (response.isSuccessful && response.body()?.success == true) {
                    _uiState.value = _uiState.value.copy(selectedMaterial = response.body()!!.data)
                } else {
                    _uiState.value = _uiState.value.copy(error = "Не удалось открыть материал")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Ошибка сети: ${e.message}")
            }
        }
    }

    fun clearSelectedMaterial() {
        _uiState.value = _uiState.value.copy(selectedMaterial = null)
    }
}
