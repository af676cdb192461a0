package app.emailrecommender

import app.email.MessagePart

/**
 * Which part of the email the recommender suggests text for; the Recommend route's "mode".
 */
typealias EmailRecommenderMode = MessagePart
