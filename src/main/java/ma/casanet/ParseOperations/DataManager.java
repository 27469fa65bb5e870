/*
 * Holds application-wide state in one shared instance reached through sharedInstance. It stores
 * feed data for nine French and nine Arabic categories, push messages and article ids for each
 * language, a few flags, and the network status that ArticleLieParser reads before going online.
 * Nothing here computes or validates: each value stays as the last setter left it, and the getters
 * return null or false until something sets them. The update dates and the TabNews reference are
 * static, so they belong to the class itself rather than to the instance.
 */
package ma.casanet.ParseOperations;

import java.util.Date;

import ma.casanet.MenaraInfos2.ServerUtilities;
import ma.casanet.MenaraInfosAr.TabNews;

public class DataManager {

	/**
	 * Feed data for each French category; the ar_ fields below hold the same categories for
	 * Arabic. Each is null until its setter stores a value.
	 */
	private FluxData fr_une;
	private FluxData fr_maroc;
	private FluxData fr_monde;
	private FluxData fr_sport;
	private FluxData fr_economie;
	private FluxData fr_technologie;
	private FluxData fr_faitsDivers;
	private FluxData fr_people;
	private FluxData fr_insolite;
	
	private FluxData ar_une;
	private FluxData ar_maroc;
	private FluxData ar_monde;
	private FluxData ar_sport;
	private FluxData ar_economie;
	private FluxData ar_technologie;
	private FluxData ar_faitsDivers;
	private FluxData ar_people;
	private FluxData ar_insolite;
	
	private boolean fromArabe;
	private boolean isinterstitielCalled;

	public boolean isIsinterstitielCalled() {
		return isinterstitielCalled;
	}


	public void setIsinterstitielCalled(boolean isinterstitielCalled) {
		this.isinterstitielCalled = isinterstitielCalled;
	}


	/**
	 * The Arabic push text and article id are kept in fields separate from pushMessage and
	 * pushIdArticle, so setting one language's values leaves the other's unchanged.
	 */
	private String pushMessageAr;
	private String pushIdArticleAr;
	
	public String getPushMessageAr() {
		return pushMessageAr;
	}


	public void setPushMessageAr(String pushMessageAr) {
		this.pushMessageAr = pushMessageAr;
	}


	public String getPushIdArticleAr() {
		return pushIdArticleAr;
	}


	public void setPushIdArticleAr(String pushIdArticleAr) {
		this.pushIdArticleAr = pushIdArticleAr;
	}
	private String pushMessage;
	private String pushIdArticle;
	
	public String getPushIdArticle() {
		return pushIdArticle;
	}


	public void setPushIdArticle(String pushIdArticle) {
		this.pushIdArticle = pushIdArticle;
	}

	/**
	 * Unlike the other fields, these are static: they are read and written through static
	 * accessors without sharedInstance, and keep their values for as long as the class stays
	 * loaded.
	 */
	private static Date oldDateMAJ;
	private static Date dateMAJ;
	
	
	public static Date getOldDateMAJ() {
		return oldDateMAJ;
	}



	public static void setOldDateMAJ(Date oldDateMAJ) {
		DataManager.oldDateMAJ = oldDateMAJ;
	}



	public static Date getDateMAJ() {
		return dateMAJ;
	}



	public static void setDateMAJ(Date dateMAJ) {
		DataManager.dateMAJ = dateMAJ;
	}



	public String getPushMessage() {
		return pushMessage;
	}


	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	private boolean allreadyInstaled;
	
	public boolean isAllreadyInstaled() {
		return allreadyInstaled;
	}


	public void setAllreadyInstaled(boolean allreadyInstaled) {
		this.allreadyInstaled = allreadyInstaled;
	}



	public boolean isPushActivated() {
		return pushActivated;
	}


	public void setPushActivated(boolean pushActivated) {
		this.pushActivated = pushActivated;
	}

	private boolean pushActivated;
	private FluxData articleLieFlux;
	private String rubriqueToRefresh;
	/**
	 * Public and assigned directly rather than through accessors. It is null until some caller
	 * sets it.
	 */
	public ServerUtilities service;
	
	public FluxData getArticleLieFlux() {
		return articleLieFlux;
	}


	public void setArticleLieFlux(FluxData articleLieFlux) {
		this.articleLieFlux = articleLieFlux;
	}




	public String getRubriqueToRefresh() {
		return rubriqueToRefresh;
	}


	public void setRubriqueToRefresh(String rubriqueToRefresh) {
		this.rubriqueToRefresh = rubriqueToRefresh;
	}


	/**
	 * Read by both ArticleLieParser methods to choose between downloading and the cache. It
	 * defaults to false, so until it is set, parse takes the cache path and parseXml parses
	 * nothing.
	 */
	private boolean connectedInternet;
	private boolean fromLie;
	
	public boolean isFromLie() {
		return fromLie;
	}


	public void setFromLie(boolean fromLie) {
		this.fromLie = fromLie;
	}

	private static DataManager singleton;
	/**
	 * Private, so that sharedInstance is the only way to get an instance.
	 */
	private DataManager(){}
	
	/**
	 * Public and static, assigned by code outside this class; null until then.
	 */
	public static TabNews mainActivity;
	
	/**
	 * Creates the instance on the first call and returns the same object on every later call, so
	 * all callers read and write one set of fields.
	 */
	public static DataManager sharedInstance()
	{
		if(singleton==null)
		{
			singleton=new DataManager();
		}
		return singleton;
	}


	public boolean isFromArabe() {
		return fromArabe;
	}


	public FluxData getFr_une() {
		return fr_une;
	}


	public void setFr_une(FluxData fr_une) {
		this.fr_une = fr_une;
	}


	public FluxData getAr_une() {
		return ar_une;
	}


	public void setAr_une(FluxData ar_une) {
		this.ar_une = ar_une;
	}


	public void setFromArabe(boolean fromArabe) {
		this.fromArabe = fromArabe;
	}


	public boolean isConnectedInternet() {
		return connectedInternet;
	}


	public void setConnectedInternet(boolean connectedInternet) {
		this.connectedInternet = connectedInternet;
	}


	public FluxData getFr_maroc() {
		return fr_maroc;
	}


	public void setFr_maroc(FluxData fr_maroc) {
		this.fr_maroc = fr_maroc;
	}


	public FluxData getFr_monde() {
		return fr_monde;
	}


	public void setFr_monde(FluxData fr_monde) {
		this.fr_monde = fr_monde;
	}


	public FluxData getFr_sport() {
		return fr_sport;
	}


	public void setFr_sport(FluxData fr_sport) {
		this.fr_sport = fr_sport;
	}


	public FluxData getFr_economie() {
		return fr_economie;
	}


	public void setFr_economie(FluxData fr_economie) {
		this.fr_economie = fr_economie;
	}


	public FluxData getFr_technologie() {
		return fr_technologie;
	}


	public void setFr_technologie(FluxData fr_technologie) {
		this.fr_technologie = fr_technologie;
	}


	public FluxData getFr_faitsDivers() {
		return fr_faitsDivers;
	}


	public void setFr_faitsDivers(FluxData fr_faitsDivers) {
		this.fr_faitsDivers = fr_faitsDivers;
	}


	public FluxData getFr_people() {
		return fr_people;
	}


	public void setFr_people(FluxData fr_people) {
		this.fr_people = fr_people;
	}


	public FluxData getFr_insolite() {
		return fr_insolite;
	}


	public void setFr_insolite(FluxData fr_insolite) {
		this.fr_insolite = fr_insolite;
	}


	public FluxData getAr_maroc() {
		return ar_maroc;
	}


	public void setAr_maroc(FluxData ar_maroc) {
		this.ar_maroc = ar_maroc;
	}


	public FluxData getAr_monde() {
		return ar_monde;
	}


	public void setAr_monde(FluxData ar_monde) {
		this.ar_monde = ar_monde;
	}


	public FluxData getAr_sport() {
		return ar_sport;
	}


	public void setAr_sport(FluxData ar_sport) {
		this.ar_sport = ar_sport;
	}


	public FluxData getAr_economie() {
		return ar_economie;
	}


	public void setAr_economie(FluxData ar_economie) {
		this.ar_economie = ar_economie;
	}


	public FluxData getAr_technologie() {
		return ar_technologie;
	}


	public void setAr_technologie(FluxData ar_technologie) {
		this.ar_technologie = ar_technologie;
	}


	public FluxData getAr_faitsDivers() {
		return ar_faitsDivers;
	}


	public void setAr_faitsDivers(FluxData ar_faitsDivers) {
		this.ar_faitsDivers = ar_faitsDivers;
	}


	public FluxData getAr_people() {
		return ar_people;
	}


	public void setAr_people(FluxData ar_people) {
		this.ar_people = ar_people;
	}


	public FluxData getAr_insolite() {
		return ar_insolite;
	}


	public void setAr_insolite(FluxData ar_insolite) {
		this.ar_insolite = ar_insolite;
	}
}
