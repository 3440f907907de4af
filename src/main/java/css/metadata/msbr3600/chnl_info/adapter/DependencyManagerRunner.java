package css.metadata.msbr3600.chnl_info.adapter;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

/**
 * Hands field changes to the dependency manager on the Swing event thread, one queued parameter
 * set per run.
 */
class DependencyManagerRunner implements Runnable 
{
    private ConcurrentLinkedQueue<DependencyParameters> paramsQueue = new ConcurrentLinkedQueue<DependencyParameters>();
    
    private ChnlInfoDependencyMgr m_oMgr = null;
    
    /**
     * Class Constructor that accepts dependency manager.
     * 
     * @param oMgr the dependency manager
     */
    public DependencyManagerRunner( ChnlInfoDependencyMgr oMgr )
    {
        super();
        m_oMgr = oMgr;
    }
    
    /**
     * function to handle the dependencies in event dispatch thread.
     * 
     * @param fieldName
     * @param value
     * @param isFromError
     * @param isWindowPopulated
     */
     void handleDependenciesInAwtThread( String fieldName, String value,
                                       boolean isFromError, boolean isWindowPopulated )
    {
        setParameters( fieldName, value, isFromError, isWindowPopulated );
         
        // On the event thread the run is immediate, but it polls the oldest set. That can be one
        // still waiting for an earlier posted run, which then takes the newer set, so order stays
        // first in, first out.
        if(true == SwingUtilities.isEventDispatchThread() )
        {
            run();
        }
        else
        {
            SwingUtilities.invokeLater( this );
        }
    }
    
    /**
     * Function to set the parameter values.
     * 
     * @param fieldName
     * @param value
     * @param isFromError
     * @param isWindowPopulated
     */
     private void setParameters(String fieldName, String value,
			boolean isFromError, boolean isWindowPopulated) {
    	 // Each call queues exactly one set and leads to exactly one run, so sets and runs stay
    	 // one to one.
    	 paramsQueue.offer(new DependencyParameters(value, fieldName, isFromError, isWindowPopulated));
	}
     
     /*
      * (non-Javadoc)
      * @see java.lang.Runnable#run()
      */
     @Override
     public void run()
     {
         if ( m_oMgr != null )
             m_oMgr.handleFieldValueChanged( paramsQueue.poll() );
     }
}
