package app.ads

/**
 * One load asked for before the ads SDK finished initializing; AdRequestRunner replays the queue
 * that holds it once initialization completes.
 */
class PendingLoad
