/*
 * Shows a title and one tappable card per key of playersViewModel.subjectsByCategory, then reports
 * a tap as the card's index in the keys' iteration order rather than as the category name. The
 * receiver must resolve that index against the same map order; selectRandomSubjectInCategory does
 * that in the tests, where an out-of-range index changes nothing. The view model supplies the
 * category names, which follow the system language with English as fallback.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixrovia.salfa.PlayersViewModel

/**
 * Lists the categories of the system language; tapping one passes its position in the map's key order.
 */
@Composable
fun CategorySelectionScreen(onCategoryChosen: (Int) -> Unit, playersViewModel: PlayersViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = playersViewModel.getString("select_theme"),
            modifier = Modifier.padding(16.dp),
            color = Color(0xFF4A148C),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // The list sits inside a full-size column with no weight, so it takes the height left
        // below the title and scrolls when the categories overflow it.
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The keys are copied to a list so each card knows its position. For example, tapping
            // the third card calls onCategoryChosen(2), which is only correct while the map keeps
            // that order.
            itemsIndexed(playersViewModel.subjectsByCategory.keys.toList()) { index, category ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .clickable { onCategoryChosen(index) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFEDE7F6))
                ) {
                    // The name fills the card's width and is centred, so the whole card reads as
                    // one button.
                    Text(
                        text = category,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        color = Color(0xFF311B92),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
