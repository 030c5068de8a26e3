package ru.pelritor.app.ui.materials

import ru.pelritor.app.data.model.FolderItem
import ru.pelritor.app.data.model.MaterialDetail
import ru.pelritor.app.data.model.MaterialItem

/**
 * A null currentFolderId is the root; selectedMaterial is the detail shown in the dialog.
 */
data class MaterialsUiState(
    val folders: List<FolderItem> = emptyList(),
    val materials: List<MaterialItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedMaterial: MaterialDetail? = null,
    val currentFolderId: Int? = null,
    val currentFolderName: String? = null
)
