package ma.casanet.ParseOperations;

import java.util.ArrayList;

/**
 * The articles of one feed, or the related articles of one article.
 */
public class ArticleDataList extends ArrayList<ArticleData> {
	private static final long serialVersionUID = 1L;
}
