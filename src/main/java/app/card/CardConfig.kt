package app.card

/**
 * Shape of a card or spacer row in PresenterAdapter lists: narrow or full width, the margin (the
 * spacer height for space rows), the card height, the cut-corner size and which corners are cut.
 */
data class CardConfig(
    val narrowCard: Boolean = false,
    val cardMargin: Int = 0,
    val cardHeight: Int = 0,
    val cutCornerSize: Int = 0,
    val cornerDirection: Int = 0
)
