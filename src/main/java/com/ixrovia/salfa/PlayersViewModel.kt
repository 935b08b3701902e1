/*
 * Holds the state of a pass-the-phone impostor game: a player list, a randomly drawn subject with
 * its category, which player is out, and an ordered list of asker/target pairs, plus getString for
 * labels in the system language. Player list, indices and subject are Compose snapshot state, so
 * composables reading them recompose when they change. setPlayerOutIndex and
 * generateDerangedQuestionPairs read the current player list, so players must be added before
 * either is called. getCurrentQuestionPair reads the same index that incrementPlayerIndex,
 * resetPlayerIndex and setCurrentPlayerIndex move, so that index counts pairs as well as players.
 */
package com.ixrovia.salfa

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import java.util.Locale
import kotlin.random.Random

class PlayersViewModel : ViewModel() {
    // Directly access the language code from the system
    private val langCode: String = Locale.getDefault().language
    // Falls back to the English subjects when the system language has none
    val subjectsByCategory = allSubjectsByLanguage[ langCode ] ?: allSubjectsByLanguage["en"]!!

    /**
     * Looks the key up in a nested table built inside this call: outer key is the label id, inner
     * key is a language code.
     */
    fun getString(key: String): String {
        val translations = mapOf(
            "add_players" to
            mapOf(
                "en" to "Add players",
                "fr" to "Ajouter des joueurs",
                "de" to "Spieler hinzufügen",
                "it" to "Aggiungi giocatori",
                "es" to "Agregar jugadores"
            ),
            "next" to
            mapOf(
                "en" to "Next",
                "fr" to "Suivant",
                "de" to "Weiter",
                "it" to "Avanti",
                "es" to "Siguiente"
            ),
            "min_players" to
            mapOf(
                "en" to "Minimum 3 players required",
                "fr" to "Minimum 3 joueurs requis",
                "de" to "Mindestens 3 Spieler erforderlich",
                "it" to "Minimo 3 giocatori richiesti",
                "es" to "Se requieren al menos 3 jugadores"
            ),
            "add" to
            mapOf(
                "en" to "Add",
                "fr" to "Ajouter",
                "de" to "Hinzufügen",
                "it" to "Aggiungi",
                "es" to "Agregar"
            ),
            "cancel" to
            mapOf(
                "en" to "Cancel",
                "fr" to "Annuler",
                "de" to "Abbrechen",
                "it" to "Annulla",
                "es" to "Cancelar"
            ),
            "player_name" to
            mapOf(
                "en" to "Player name",
                "fr" to "Nom du joueur",
                "de" to "Spielername",
                "it" to "Nome del giocatore",
                "es" to "Nombre del jugador"
            ),
            "delete" to
            mapOf(
                "en" to "Delete",
                "fr" to "Supprimer",
                "de" to "Löschen",
                "it" to "Elimina",
                "es" to "Eliminar"
            ),
            "you_are_the_impostor" to
            mapOf(
                "en" to "You are the impostor",
                "fr" to "Tu es l’intrus",
                "de" to "Du bist der Betrüger",
                "it" to "Sei l'impostore",
                "es" to "Eres el impostor"
            ),
            "game_announce_topic" to
            mapOf(
                "en" to "You're still in the game.\nThe topic is:\n - ",
                "fr" to "Tu es toujours dans le jeu.\nLe sujet est :\n - ",
                "de" to "Du bist noch im Spiel.\nDas Thema ist:\n -",
                "it" to "Sei ancora nel gioco.\nL'argomento è:\n -",
                "es" to "Todavía estás en el juego.\nEl tema es:\n -"
            ),
            "game_instructions" to
            mapOf(
                "en" to "-\n Ask indirect questions to find the impostor.\nWhen you're done, click next and pass the phone.",
                "fr" to "-\n Pose des questions indirectes pour trouver l’intrus.\nQuand tu as terminé, clique sur « Suivant » et passe le téléphone.",
                "de" to "-\n Stelle indirekte Fragen, um den Betrüger zu finden.\nWenn du fertig bist, klicke auf Weiter und gib das Handy weiter.",
                "it" to "-\n Fai domande indirette per trovare l’impostore.\nQuando hai finito, clicca su Avanti e passa il telefono.",
                "es" to "-\n Haz preguntas indirectas para encontrar al impostor.\nCuando termines, pulsa Siguiente y pasa el teléfono."
            ),
            "finish" to
            mapOf(
                "en" to "Finish",
                "fr" to "Terminer",
                "de" to "Beenden",
                "it" to "Finire",
                "es" to "Terminar"
            ),
            "pass_phone_to" to
            mapOf(
                "en" to "Pass the phone to:",
                "fr" to "Passe le téléphone à :",
                "de" to "Gib das Telefon weiter an:",
                "it" to "Passa il telefono a:",
                "es" to "Pasa el teléfono a:"
            ),
            "i_have_the_phone" to
            mapOf(
                "en" to "I have the phone",
                "fr" to "J'ai le téléphone",
                "de" to "Ich habe das Telefon",
                "it" to "Ho il telefono",
                "es" to "Tengo el teléfono"
            ),
            "impostor_message" to
            mapOf(
                "en" to " You are the impostor!\nBut you have a chance to win by choosing the right topic.",
                "fr" to " Tu es l'imposteur !\nMais tu as une chance de gagner en choisissant le bon sujet.",
                "de" to " Du bist der Hochstapler!\nAber du hast eine Chance zu gewinnen, indem du das richtige Thema wählst.",
                "it" to " Sei l'impostore!\nMa hai la possibilità di vincere scegliendo il tema giusto.",
                "es" to " ¡Eres el impostor!\nPero tienes una oportunidad de ganar eligiendo el tema correcto."
            ),
            "you_won" to
            mapOf(
                "en" to "You won!",
                "fr" to "Tu as gagné !",
                "de" to "Du hast gewonnen!",
                "it" to "Hai vinto!",
                "es" to "¡Has ganado!"
            ),
            "wrong_choice" to
            mapOf(
                "en" to "Wrong choice!",
                "fr" to "Mauvais choix !",
                "de" to "Falsche Wahl!",
                "it" to "Scelta sbagliata!",
                "es" to "¡Elección incorrecta!"
            ),
            "asks" to
            mapOf(
                "en" to "asks",
                "fr" to "demande",
                "de" to "fragt",
                "it" to "chiede",
                "es" to "pregunta"
            ),
            "a_question_about_theme" to
            mapOf(
                "en" to "a question about the theme.",
                "fr" to "une question sur le thème.",
                "de" to "eine Frage zum Thema.",
                "it" to "una domanda sul tema.",
                "es" to "una pregunta sobre el tema."
            ),
            "players_scores" to
            mapOf(
                "en" to "Players Scores",
                "fr" to "Scores des joueurs",
                "de" to "Punktestände der Spieler",
                "it" to "Punteggi dei giocatori",
                "es" to "Puntuaciones de los jugadores"
            ),
            "play_again" to
            mapOf(
                "en" to "Play Again",
                "fr" to "Rejouer",
                "de" to "Nochmal spielen",
                "it" to "Gioca di nuovo",
                "es" to "Jugar de nuevo"
            ),
            "select_theme" to
            mapOf(
                "en" to "Select a theme",
                "fr" to "Sélectionne un thème",
                "de" to "Wähle ein Thema",
                "it" to "Seleziona un tema",
                "es" to "Selecciona un tema"
            ),
            "vote_impostor" to
            mapOf(
                "en" to "Vote for the impostor",
                "fr" to "Vote pour l'imposteur",
                "de" to "Stimme für den Hochstapler ab",
                "it" to "Vota per l'impostore",
                "es" to "Vota por el impostor"
            ),
            "our_turn_to_vote" to
            mapOf(
                "en" to "Our turn to vote",
                "fr" to "À nous de voter",
                "de" to "Wir sind mit dem Wählen dran",
                "it" to "È il nostro turno di votare",
                "es" to "Nos toca votar"
            ),
            "select_impostor_prompt" to
            mapOf(
                "en" to "Select who you think is the impostor.",
                "fr" to "Sélectionne celui que tu penses être l'imposteur.",
                "de" to "Wähle aus, wer deiner Meinung nach der Hochstapler ist.",
                "it" to "Seleziona chi pensi sia l'impostore.",
                "es" to "Selecciona a quien creas que es el impostor."
            ),
            "start" to
            mapOf(
                "en" to "Start",
                "fr" to "Commencer",
                "de" to "Starten",
                "it" to "Inizia",
                "es" to "Comenzar"
            )
        )
        // Falls back twice: with a system language of "pt", "next" has no Portuguese entry and
        // yields "Next"; an unknown key such as "foo" has no entry at all and is returned as "foo"
        // itself.
        return translations[key]?.get(langCode) ?: translations[key]?.get("en") ?: key
    }

    /**
     * Set by selectRandomSubjectInCategory to the chosen category's name; it is a plain var, not
     * snapshot state, so changing it does not trigger recomposition.
     */
    var category: String = ""

    /**
     * Backing list is mutable snapshot state; players exposes the same list read-only, so outside
     * code can observe it but must go through the methods here to change it.
     */
    private val _players = mutableStateListOf<Player>()
    val players: List<Player> get() = _players

    /**
     * Shared cursor: used both as the player whose turn it is and as the position in
     * questionPairs.
     */
    private var _currentPlayerIndex: Int by mutableStateOf(0)

    /**
     * Index into players of the player who is out, chosen by setPlayerOutIndex; it is not moved
     * when players are removed.
     */
    private  var _playerOutIndex: Int by mutableStateOf(0)
    val playerOutIndex get() = _playerOutIndex

    /**
     * Each pair is asker then target; with times = 2 the list holds two pairs per player.
     */
    private val _questionPairs = mutableStateListOf<Pair<Player, Player>>()
    val questionPairs: List<Pair<Player, Player>> get() = _questionPairs

    /**
     * Category index and subject index of the current pick, written together with
     * _selectedSubject.
     */
    private var _selectedSubjectCoordinate: Pair<Int, Int>? by mutableStateOf(null)
    private var _selectedSubject: String? by mutableStateOf(null)
    val selectedSubject: String? get() = _selectedSubject

    /**
     * The index counts into the key order of subjectsByCategory. With three categories, index 3
     * returns before anything changes.
     */
    fun selectRandomSubjectInCategory(categoryIndex: Int) {
        val categories = subjectsByCategory.keys.toList()
        if (categoryIndex !in categories.indices) return
        // Category is assigned before the subject checks, so a category with a missing or empty
        // subject list still changes category while leaving the previous subject in place.
        category = categories[categoryIndex]
        val subjects = subjectsByCategory[categories[categoryIndex]] ?: return
        if (subjects.isEmpty()) return
        // Picks uniformly among the subject positions; the coordinate and the subject text are
        // then written from the same index so they stay in step.
        val subjectIndex = subjects.indices.random()
        _selectedSubjectCoordinate = Pair(categoryIndex, subjectIndex)
        _selectedSubject = subjects[subjectIndex]
    }

    fun setPlayerOutIndex() {
        // The upper bound is exclusive, so with four players the result is 0 to 3; with no
        // players, Random.nextInt throws because the range is empty.
        _playerOutIndex = Random.nextInt(0, _players.size)
    }

    val currentPlayerIndex: Int get() = _currentPlayerIndex

    fun incrementPlayerIndex() {
        // No upper bound is enforced; getCurrentQuestionPair returns null once the index passes
        // the last pair.
        _currentPlayerIndex += 1
    }
    fun resetPlayerIndex() {
        _currentPlayerIndex = 0
    }

    /**
     * Accepts any value without range checks; later reads through getOrNull tolerate out-of-range
     * values.
     */
    fun setCurrentPlayerIndex(index: Int) {
        _currentPlayerIndex = index
    }

    /**
     * Replaces the element with a modified copy instead of mutating it, so the snapshot list
     * registers a change; an index outside the list throws.
     */
    fun updatePlayerImage(index: Int, imageUri: Uri) {
        val updatedPlayer = _players[index].copy(imageUri = imageUri)
        _players[index] = updatedPlayer
    }

    /**
     * Same replace-by-copy step as updatePlayerImage; the id is kept, so the player's identity
     * survives a rename.
     */
    fun updatePlayerName(index: Int, newName: String) {
        val updatedPlayer = _players[index].copy(name = newName)
        _players[index] = updatedPlayer
    }

    fun addPlayer(name: String) {
        // The id is one past the highest id held, so it stays unique after a removal.
        val newPlayer = Player((_players.maxOfOrNull { it.id } ?: -1) + 1, name)
        _players.add(newPlayer)
    }

    /**
     * Out-of-range indices are ignored rather than throwing, unlike the update methods.
     */
    fun removePlayer(index: Int) {
        if (index in _players.indices) {
            _players.removeAt(index)
        }
    }

    fun getCurrentQuestionPair(): Pair<Player, Player>? {
        // Null both when pairs have not been generated and when the index has run past the end.
        return _questionPairs.getOrNull(_currentPlayerIndex)
    }

    /**
     * Génère les paires de questions (deranged) en répétant la liste 'times' fois.
     * S'arrête si aucun dérangement n'est trouvé après 1000 essais.
     */
    fun generateDerangedQuestionPairs(times: Int = 2) {
        _questionPairs.clear()
        // One player cannot be paired with anyone else, so the list stays empty for zero or one
        // player.
        if (_players.size < 2) return
        // Each round shuffles again, so the second round usually differs from the first; with
        // three players A, B, C, one round might give A→B, B→C, C→A.
        repeat(times) {
            // Snapshot of the players taken per round; positions in this copy are compared with
            // positions in the shuffle.
            val players = _players.toList()
            var shuffled: List<Player>
            var tries = 0
            do {
                shuffled = players.shuffled()
                tries++
            } while (shuffled.indices.any { shuffled[it] == players[it] } && tries < 1000)
            // Ends the whole method, not just this round: pairs already added by earlier rounds
            // stay, and later rounds are skipped.
            if (shuffled.indices.any { shuffled[it] == players[it] }) return
            // Pairs each player with the player at the same position in the shuffle, so every
            // player asks once and is asked once per round.
            val pairs = players.zip(shuffled)
            _questionPairs.addAll(pairs)
        }
    }
}
