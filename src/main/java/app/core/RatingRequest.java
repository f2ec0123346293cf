package app.core;

import javax.inject.Inject;

/**
 * Sends the user's star rating of the app.
 */
public final class RatingRequest extends RequestBuilder<RatingRequest> {
    private int rating;

    @Inject
    public RatingRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("rating", rating);
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
