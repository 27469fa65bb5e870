/*
 * Reads an XML article feed with a SAX handler and fills one ArticleData from it, either from a
 * string given to parseXml or from urlString through parse. Both methods build the same anonymous
 * handler: startElement opens a fresh text buffer for each known child tag, characters appends
 * text to it, and endElement copies the collected text into the matching setter of
 * currentArticleObject. A node_export start tag replaces currentArticleObject, so after a feed
 * with several records the field holds the last one. Both methods check
 * DataManager.isConnectedInternet first; parse falls back to FileCache when offline, while
 * parseXml then does nothing.
 */
package ma.casanet.ParseOperations;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ma.casanet.DownloadOperations.FileCache;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ArticleLieParser {
	private String urlString;
	private ArrayList<ArticleData> articlesLiesList;
	/**
	 * Replaced at each node_export start tag and filled by endElement. It is null until the first
	 * such tag, so a known child element that ends before any node_export makes the setter call
	 * throw, and the outer catch ends the parse.
	 */
	private ArticleData currentArticleObject;
	private static boolean onBody=false;
	private static boolean onFlashUne=false;
	private static boolean onSource=false;
	private static boolean onAuteur=false;
	private static boolean onTitle=true;		
	


	public ArticleData getCurrentArticleObject() {
		return currentArticleObject;
	}
	
	public void setCurrentArticleObject(ArticleData currentArticleObject) {
		this.currentArticleObject = currentArticleObject;
	}
	
	public ArrayList<ArticleData> getArticlesLiesList() {
		return articlesLiesList;
	}
	

	public void setArticlesLiesList(ArrayList<ArticleData> articlesLiesList) {
		this.articlesLiesList = articlesLiesList;
	}
	

	public String getUrlString() {
		return urlString;
	}
	
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
	/**
	 * Parses an XML document already held in memory. Nothing is read when DataManager reports no
	 * connection. Any parser or setter exception ends the run quietly, leaving
	 * currentArticleObject as far as it got.
	 */
	public void parseXml(String xmlString)
	{
		try{
			 /** Handling XML */
      SAXParserFactory Factory =SAXParserFactory.newInstance();
      Factory.setNamespaceAware(true); // the handler reads localName
      // no external entities are resolved from the parsed document
      Factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      Factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = Factory.newSAXParser();
      XMLReader xr =  parser.getXMLReader();
     
      // The handler is an anonymous class, so its buffer and lecture are new for each parseXml
      // call, while currentArticleObject belongs to the parser instance.
      DefaultHandler handler =new DefaultHandler(){
      	
        // Null until the first known tag opens. After that it is never null again, because every
        // reset assigns a new empty builder, so text between tags also lands in it until the next
        // known tag replaces it.
        StringBuilder buffer;
        // Set to the buffer's whole text at each end tag, so the "0" tests below look at all of it.
        String lecture="";
         
              
          @Override
          public void startElement(String uri, String localName, String name, Attributes attributes) 
          {
             
              // Tag names are matched ignoring case, so NODE_EXPORT or Title are handled the same
              // as the lower-case forms.
              if (localName.equalsIgnoreCase("node_export"))
              {
	            	   // Each record start drops the previous ArticleData from this field; values
	            	   // already set stay on the object that was replaced.
	            	   currentArticleObject = new ArticleData();
              }
              else if (localName.equalsIgnoreCase("title"))
              {
	            	   buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("idArticle"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("date"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("corpstext"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("source"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("date"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("chapeau"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("image"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("auteur"))
              {
            	  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("friendURL"))
              {
            	  buffer = new StringBuilder("");
              }
          }
           
          @Override
          public void endElement(String uri, String localName, String name)
          {
        	  // If no known tag has opened yet, buffer is null and lecture keeps the last chunk
        	  // from characters instead.
        	  if(buffer!=null) lecture=buffer.toString();
        	  // A node end stores nothing and only starts a new empty buffer, whatever its text.
        	  if (localName.equalsIgnoreCase("node"))
              {
        		  if(lecture.trim().equalsIgnoreCase("0"))
        		  {
        			  
        		  }
        			  buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("title"))
              {
            	  // A trimmed value of "0" means no value: the setter is skipped and the field
            	  // keeps what it had. For <title> 0 </title> the trimmed text is "0" and nothing
            	  // is set. For <title> Casa </title> set_titre gets " Casa " with its spaces,
            	  // because the copy is made from the untrimmed buffer.
            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	            		     // The setters take a StringBuffer, so the builder's text is copied
	            		     // into a new one.
	            		     StringBuffer sb=new StringBuffer(buffer.toString());
                 		 		currentArticleObject.set_titre(sb);  
	            	   }
					// Resetting here keeps the next element's text from being appended to this
					// one.
					buffer = new StringBuilder("");
              }
              else if (localName.equalsIgnoreCase("idArticle"))
              {
            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                 		 StringBuffer sb=new StringBuffer(buffer.toString());
	                 		currentArticleObject.set_idArticle(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              
              // From here on the tests are separate ifs, not part of the else-if chain above. Each
              // tests a different name, so only one branch runs per end tag.
              if (localName.equalsIgnoreCase("date"))
              {
	            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_date(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              if (localName.equalsIgnoreCase("corpstext"))
              {
            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    	 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_corpstext(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              if (localName.equalsIgnoreCase("source"))
              {
	            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_source(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              if (localName.equalsIgnoreCase("chapeau"))
              {
	            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                  		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		// The chapeau element is stored as the article's description.
	                    		currentArticleObject.set_description(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              if (localName.equalsIgnoreCase("image"))
              {
	            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		// The image element's text goes to set_imageM.
	                    		currentArticleObject.set_imageM(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
              if (localName.equalsIgnoreCase("auteur"))
                  {
    	            	  if(!lecture.trim().equalsIgnoreCase("0"))
    	            	   { 
    	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
    	                    		currentArticleObject.set_auteur(sb);  
    	            	   }
    					buffer = new StringBuilder("");
                  }
              if (localName.equalsIgnoreCase("friendURL"))
              {
	            	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		// The friendURL element's text goes to set_freindUrl.
	                    		currentArticleObject.set_freindUrl(sb);  
	            	   }
					buffer = new StringBuilder("");
              }
          }
           
          @Override
          public void characters(char[] ch, int start, int length)
                  throws SAXException
          {
         	 // A parser may split one element's text over several calls. The buffer collects every
         	 // chunk; endElement copies it to lecture.
         	 lecture=new String(ch,start,length);
            if(buffer!=null) buffer.append(lecture);
         }
     
          @Override
          public void endDocument()
          {
              int i=0;
              i+=1;
          }
      };
      xr.setContentHandler(handler);
      // The connection flag comes from the shared DataManager and is set elsewhere. When it is
      // false the string is never parsed.
      DataManager dataManager=DataManager.sharedInstance();
      if(dataManager.isConnectedInternet())
      {
	     	// The StringReader supplies characters directly, so the string is parsed as given,
	     	// without a byte decoding step.
	     	InputSource is= new InputSource(new StringReader(xmlString));
	    	is.setEncoding("utf-8");
	        xr.parse(is);
      }
		}catch(Exception ex){}
	}
	
	/**
	 * Reads the feed at urlString, which must be set first. Online, it downloads and parses the
	 * feed, then hands a second download of the same URL to FileCache under that URL string.
	 * Offline, it parses the cached copy if there is one; otherwise currentArticleObject is left
	 * unchanged. Exceptions end the run silently.
	 */
	public void parse()
	{
		try{
			 /** Handling XML */
       SAXParserFactory Factory =SAXParserFactory.newInstance();
       Factory.setNamespaceAware(true); // the handler reads localName
       // no external entities are resolved from the downloaded or cached feed
       Factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       Factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       SAXParser parser = Factory.newSAXParser();
       XMLReader xr =  parser.getXMLReader();
      
       // Same handler logic as in parseXml. A change to tag handling must be made in both copies
       // to keep the two entry points consistent.
       DefaultHandler handler =new DefaultHandler(){
       	
         StringBuilder buffer;
         String lecture="";
          
               
           @Override
           public void startElement(String uri, String localName, String name, Attributes attributes) 
           {
              
               if (localName.equalsIgnoreCase("node_export"))
               {
		            	   currentArticleObject = new ArticleData();
               }
               else if (localName.equalsIgnoreCase("title"))
               {
		            	   buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("idArticle"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("date"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("corpstext"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("source"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("date"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("chapeau"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("image"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("auteur"))
               {
             	  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("friendURL"))
               {
             	  buffer = new StringBuilder("");
               }
           }
            
           @Override
           public void endElement(String uri, String localName, String name)
           {
         	  // The stored value is the untrimmed buffer text. Only the "0" test trims it.
         	  if(buffer!=null) lecture=buffer.toString(); // the whole element text for the "0" tests
         	  if (localName.equalsIgnoreCase("node"))
               {
         		  if(lecture.trim().equalsIgnoreCase("0"))
         		  {
         			  
         		  }
         			  buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("title"))
               {
             	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	            		   		 StringBuffer sb=new StringBuffer(buffer.toString());
                  		 		currentArticleObject.set_titre(sb);  
	            	   }
					buffer = new StringBuilder("");
               }
               else if (localName.equalsIgnoreCase("idArticle"))
               {
             	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_idArticle(sb);  
	            	   }
					buffer = new StringBuilder("");
               }
               
               if (localName.equalsIgnoreCase("date"))
               {
             	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_date(sb);  
	            	   }
					buffer = new StringBuilder("");
               }
               if (localName.equalsIgnoreCase("corpstext"))
               {
             	  if(!lecture.trim().equalsIgnoreCase("0"))
	            	   { 
	                    	 StringBuffer sb=new StringBuffer(buffer.toString());
	                    		currentArticleObject.set_corpstext(sb);  
	            	   }
					buffer = new StringBuilder("");
               }
               if (localName.equalsIgnoreCase("source"))
               {
 	            	  if(!lecture.trim().equalsIgnoreCase("0"))
 	            	   { 
 	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
 	                    		currentArticleObject.set_source(sb);  
 	            	   }
 					buffer = new StringBuilder("");
                       }
               if (localName.equalsIgnoreCase("chapeau"))
               {
                     if(!lecture.trim().equalsIgnoreCase("0"))
                  	   { 
                 		 StringBuffer sb=new StringBuffer(buffer.toString());
                   		 currentArticleObject.set_description(sb);  
                  	   }
                     buffer = new StringBuilder("");
               }
               if (localName.equalsIgnoreCase("image"))
               {
 	            	  if(!lecture.trim().equalsIgnoreCase("0"))
 	            	   { 
 	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
 	                    		currentArticleObject.set_imageM(sb);  
 	            	   }
 					buffer = new StringBuilder("");
                       }
               if (localName.equalsIgnoreCase("auteur"))
                   {
     	            	  if(!lecture.trim().equalsIgnoreCase("0"))
     	            	   { 
     	                    		 StringBuffer sb=new StringBuffer(buffer.toString());
     	                    		currentArticleObject.set_auteur(sb);  
     	            	   }
     					buffer = new StringBuilder("");
                   }
               if (localName.equalsIgnoreCase("friendURL"))
               {
                    if(!lecture.trim().equalsIgnoreCase("0"))
                   	   { 
                 		 StringBuffer sb=new StringBuffer(buffer.toString());
                 		 currentArticleObject.set_freindUrl(sb);  
                   	   }
                    buffer = new StringBuilder("");
                    
               }
           }
            
           @Override
          public  void characters(char[] ch, int start, int length)
                   throws SAXException
           {
          	 lecture=new String(ch,start,length);
             if(buffer!=null) buffer.append(lecture);
          }
      
           @Override
           public void endDocument()
           {
               int i=0;
               i+=1;
           }
       };
       xr.setContentHandler(handler);
       String st=urlString;
       FileCache cache=FileCache.getFileCache(null);
       DataManager dataManager=DataManager.sharedInstance();
       if(dataManager.isConnectedInternet())
       {
    	   // urlString must be an absolute URL with a scheme; otherwise the constructor throws
    	   // MalformedURLException and the outer catch ends the run.
    	   URL url=new URL(st);
           InputSource in=new InputSource(url.openStream());
           // Tells the parser to decode the downloaded bytes as UTF-8.
           in.setEncoding("utf-8");
           xr.parse(in); 
           // A separate openStream call fetches the URL again, so the cache receives its own
           // unread stream; the parser has already consumed the first one.
           cache.put(st, url.openStream());
       }
       else
       {
    	   // A null stream is handled by skipping the parse, which leaves currentArticleObject as
    	   // it was.
    	   InputStream outStream=cache.get(st);
    	   if(outStream!=null)
    	   {
           InputSource in=new InputSource(outStream);
           in.setEncoding("utf-8");
           xr.parse(in);
    	   }
       }
		}
		catch(Exception ex)
		{
		}
	}
}
