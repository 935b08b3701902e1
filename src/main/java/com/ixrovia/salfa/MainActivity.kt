/*
 * Hosts the game as one Compose activity: a navigation graph leads through theme choice, players,
 * information, questions, vote, vote result and scores, then back to theme choice. All screens
 * share one PlayersViewModel, and each step's callback updates it before or alongside navigation.
 * A banner ad sits under the game area, and returning from the scores screen loads an interstitial
 * ad. Before any screen, an image-read permission is requested once.
 */
package com.ixrovia.salfa

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixrovia.salfa.ui.theme.AddPlayersScreen
import com.ixrovia.salfa.ui.theme.CategorySelectionScreen
import com.ixrovia.salfa.ui.theme.InformationScreen
import com.ixrovia.salfa.ui.theme.OutVotScreen
import com.ixrovia.salfa.ui.theme.QuestionsScreen
import com.ixrovia.salfa.ui.theme.SalfaTheme
import com.ixrovia.salfa.ui.theme.VotScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Called first inside setContent, so the permission request starts with the first
            // composition, before the theme and navigation are built.
            RequestImagePermissionOnce()
        
            // Captured here so the scores callback can pass the hosting activity to the
            // interstitial loader, which needs an Activity to show the ad.
            val context = LocalContext.current

            SalfaTheme {
                val navController = rememberNavController()
                // Dispatchers.IO moves MobileAds initialization off the main thread; the empty
                // lambda ignores the initialization status.
                CoroutineScope(Dispatchers.IO).launch {
                    MobileAds.initialize(this@MainActivity) { }
                }
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )  {
                    // As the only weighted child of the Column, the Surface takes all height left
                    // after the banner is measured, whatever the 0.7 value.
                    Surface(modifier = Modifier
                        .fillMaxSize()
                        .weight(0.7f),
                        color = MaterialTheme.colorScheme.background,
                        tonalElevation = 0.dp, // Élévation du Surface
                        shadowElevation = 0.dp) {
                        // Declared before the NavHost in the same Surface, so it is drawn
                        // underneath the screens.
                        Image(
                            painter = painterResource(id = R.drawable.how_is), // Ressource de l'image
                            contentDescription = "Description de l'image",
                            modifier = Modifier.size(100.dp), // Taille de l'image
                            contentScale = ContentScale.Crop, // Comportement de redimensionnement
                            alpha = 0.8f // Transparence de l'image (80% visible)
                        )
                        
                        // Created outside any composable destination, so it is scoped to the
                        // activity and every route below receives the same instance and state.
                        val viewModelPlayer = viewModel<PlayersViewModel>()

                        NavHost(navController = navController, startDestination = "selectTheme") {
                            composable("selectTheme") {

                                // Navigation and subject selection run in the same click handler,
                                // so the subject is chosen before the next frame composes the
                                // add-players screen.
                                CategorySelectionScreen(
                                    onCategoryChosen = { index -> // Ajoutez l'index ici
                                        navController.navigate("addPlayers")
                                        viewModelPlayer.selectRandomSubjectInCategory(index) // Passez l'index au ViewModel
                                    },
                                    playersViewModel = viewModelPlayer

                                )
                            }
                            composable("addPlayers") {
                            
                                // The player index is reset to 0 before leaving, so the
                                // information screen starts from the first player.
                                AddPlayersScreen(
                                    viewModel = viewModelPlayer,
                                    navToInfo = {
                                        viewModelPlayer.setCurrentPlayerIndex(0)
                                        navController.navigate("info") {
                                            // Each transition sets popUpTo(0) with inclusive true
                                            // and launchSingleTop, so a repeated navigate call
                                            // cannot stack a second copy of a route already on
                                            // top.
                                            popUpTo(0) { inclusive = true }
                                            launchSingleTop = true
                                        }
                                    }
                                )
                            }
                            composable("info") {
                                InformationScreen(viewModel = viewModelPlayer
                                    , onFinished = {
                                        viewModelPlayer.setCurrentPlayerIndex(0)
                                        navController.navigate("quest") {
                                            popUpTo(0) { inclusive = true }
                                            launchSingleTop = true
                                        }
                                        viewModelPlayer.generateDerangedQuestionPairs()
                                    })
                            }
                            composable("quest") {
                                QuestionsScreen(viewModel = viewModelPlayer, onFinished = {
                                    navController.navigate("vote") {
                                        popUpTo(0) { inclusive = true }
                                        launchSingleTop = true
                                    }
                                })
                            }
                            composable("vote") {
                                VotScreen(viewModel = viewModelPlayer
                                    , onFinished = {
                                        navController.navigate("outVote") {
                                            popUpTo(0) { inclusive = true }
                                            launchSingleTop = true
                                        }
                                    })
                            }
                            composable("outVote") {
                                OutVotScreen(viewModel = viewModelPlayer, onFineshed = {
                                    navController.navigate("scoors") {
                                        popUpTo(0) { inclusive = true }
                                        launchSingleTop = true
                                    }
                                })
                            }
                            // Leaving the scores screen restarts at theme choice and requests an
                            // interstitial ad; the game does not wait for the ad to load.
                            composable("scoors") {
                                ScorScreen(viewModel = viewModelPlayer
                                    , onExitGame = {
                                        navController.navigate("selectTheme") {
                                            popUpTo(0) { inclusive = true }
                                            launchSingleTop = true
                                        }
                                        loadAndShowInterstitialAd(context)
                                    })
                            }
                        }
                    }
                    AdMobBanner(
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
            }
        }
    }

    /**
     * Asks at most once per saved instance state for permission to read images, and only when it
     * is not already granted.
     */
    @Composable
    fun RequestImagePermissionOnce() {
        val context = LocalContext.current

        // Remember the state of permission so it persists across recompositions
        var hasAskedPermission by rememberSaveable { mutableStateOf(false) }

        // Determine the appropriate permission based on the Android version
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // Check if the permission is already granted
        val hasPermission = ContextCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED

        // Launcher to request the permission
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (!isGranted) {
                    // Denial only shows a toast; nothing else in this file depends on the result.
                    Toast.makeText(context, "Permission refusée", Toast.LENGTH_SHORT).show()
                }
            }
        )

        // Effect to request permission only once
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once per composition lifetime; together with the saved
            // flag, an already granted or already asked state skips the launch.
            if (!hasPermission && !hasAskedPermission) {
                hasAskedPermission = true // Mark that we've already asked for permission
                launcher.launch(permission)
            }
        }
    }

    /**
     * Shows a standard-size banner filling the width it is given.
     */
    @Composable
    fun AdMobBanner(
        modifier: Modifier = Modifier
    ) {

        val adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID"


        // The factory runs only when the view is first created, so the ad is loaded once and
        // recompositions reuse the same AdView.
        AndroidView(
            modifier = modifier,
            factory = { context ->
                AdView(context).apply {
                    setAdSize(AdSize.BANNER)
                    this.adUnitId = adUnitId
                    loadAd(AdRequest.Builder().build())
                }
            }
        )
    }

    /**
     * Loads an interstitial ad and shows it as soon as loading finishes; the ad may appear while
     * the theme screen is already visible.
     */
    fun loadAndShowInterstitialAd(context: Context) {
        // Showing needs an Activity, so a context that is not one makes the call return without
        // loading anything.
        val activity = context as? Activity ?: return
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", // Remplace par ton ID interstitiel sur le Play Store
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Every full-screen callback is empty: dismissal, show failure and successful
                    // display cause no further action.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {}
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
                        override fun onAdShowedFullScreenContent() {}
                    }
                    // Shows the ad over the activity captured before loading; the InterstitialAd
                    // object is not stored, so each call to this method performs a new load.
                    ad.show(activity)
                }
                // A load failure is ignored, and the game continues without an ad.
                override fun onAdFailedToLoad(adError: LoadAdError) {}
            }
        )
    }
}
