/*
 * Builds the rows of a lazy list for a materials screen from a Compose State holding
 * MaterialsUiState: a folders section, a files section and, once loading ends with both lists
 * empty, a placeholder. The class implements the one-argument function type over LazyListScope, so
 * the list content is added by calling it. Folder taps go to viewModel.navigateToFolder. Material
 * taps branch on the material's type: a link opens a viewer, a file starts downloadFile in a
 * coroutine on the given scope, and any other type asks the view model for details.
 */
package ru.pelritor.app.ui.materials

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelritor.app.ui.theme.surfaceCard

internal class MaterialsListBuilder(
    private val uiStateDelegate: State<MaterialsUiState>,
    private val viewModel: MaterialsViewModel,
    private val context: Context,
    private val scope: CoroutineScope
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Each use of uiState calls getValue on the State, so it reads State.value at that moment
        // rather than a copy taken here.
        val uiState by uiStateDelegate
        // The whole folder section, with its header, cards and trailing spacer, is emitted only
        // when there is at least one folder.
        if (uiState.folders.isNotEmpty()) {
            listScope.item {
                Text(
                    text = "Папки",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
            }
            // One card per folder, with no explicit keys, so items are identified by their
            // position in the list.
            listScope.items(uiState.folders) { folder ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Both the id and the display name are passed, so the view model gets
                            // the name without looking the folder up.
                            viewModel.navigateToFolder(
                                folder.id,
                                folder.name
                            )
                        },
                    shape = MaterialTheme.shapes.medium,
                    colors = CardDefaults.cardColors(containerColor = surfaceCard)
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "\uD83D\uDCC1",
                            fontSize = 24.sp
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // A weight of 1f gives the text column the row width left over after the
                        // icon and the 12dp spacer.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = folder.name,
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.SemiBold
                            )
                            // The description is optional. When present it is cut to one line with
                            // an ellipsis, so every folder card keeps a similar height.
                            if (folder.description != null) {
                                Text(
                                    text = folder.description,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }
            // This gap separates folders from files. It exists only when folders were shown, so a
            // list with files alone starts directly with the files header.
            listScope.item {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        if (uiState.materials.isNotEmpty()) {
            listScope.item {
                Text(
                    text = "Файлы",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
            }
            listScope.items(uiState.materials) { material ->
                MaterialCard(
                    material = material,
                    onClick = {
                        when (material.type) {
                            "link" -> {
                                // return@MaterialCard leaves only the click lambda, so a link with
                                // a null fileUrl ignores the tap.
                                val url = material.fileUrl ?: return@MaterialCard
                                // ACTION_VIEW with the parsed URL lets the system choose which app
                                // opens the link.
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url)
                                    )
                                )
                            }

                            "file" -> {
                                val url = material.fileUrl ?: return@MaterialCard
                                // launch returns immediately, so the click handler does not wait
                                // for the download. The material title is passed as the third
                                // argument.
                                scope.launch {
                                    downloadFile(
                                        context,
                                        url,
                                        material.title
                                    )
                                }
                            }

                            else -> viewModel.loadMaterialDetail(material.id)
                        }
                    }
                )
            }
        }
        // With both lists empty and isLoading true, no item at all is added. The placeholder
        // appears only after loading ends, so it does not flash during a fetch.
        if (uiState.folders.isEmpty() && uiState.materials.isEmpty() && !uiState.isLoading) {
            listScope.item {
                Column(
                    modifier = Modifier.fillParentMaxHeight(0.6f).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "\uD83D\uDCDA",
                        fontSize = 48.sp
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Материалов пока нет",
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
