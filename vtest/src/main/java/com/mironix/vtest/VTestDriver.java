package com.mironix.vtest;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Execute a VTest job. The driver bootstraps from the Spring config file.
 *   
 *  options, eg. --job, --initJob
 *
 */
public class VTestDriver {
	private String[] configFilenames = new String[] {
			"vtest.xml",
	};

	private String jobBeanName = "job";
	private String executorBeanName = "executor";
	private VTestProcessor vtestProcessor;
	private List<Task> tasks;
	private String initJobBeanName = "initJob";
	private List<Task> initTasks = null;
	private int numIterations = 1;
	
	@SuppressWarnings("unused")
	private boolean doWarmup = false;
	private boolean doStream = false;
	private TaskExecutor executor;
	
	/**
	 * Main entry for the driver.
	 */
	public static void main(String[] args) throws Exception {
		VTestDriver pgm = new VTestDriver();
		pgm.process(args);
		System.exit(0);
	}
	public void process(String[] args) throws Exception {
		// Stops after printing usage when --help is given.
		if (! initOptions(args)) return;
		initSpring();
		vtestProcessor.process(tasks, numIterations, initTasks);
	}
	/**
	 * 
	 * @param args
	 * @return False if we do not want to execute the vtest, eg. --help
	 */
	private boolean initOptions(String[] args) {
		// Populates options from args; a parse error throws before anything runs.
		jcommander = new JCommander(options, args);
		if (options.help) {
			usage();
			return false;
		}
		
		if (options.jobBeanName != null) {
			jobBeanName = options.jobBeanName;
		}
		if (options.initJobBeanName != null) {
			initJobBeanName = options.initJobBeanName;
		}
		if (options.config != null) {
			// A comma-separated list of classpath config files, all loaded into one context.
			configFilenames = options.config.split(",");
		}
		if (options.numIterations != null) {
			numIterations = options.numIterations;
		}
		info("VTestDriver Options:");
		info("\tconfigFilenames=" + Arrays.toString(configFilenames));
		info("\tjobBeanName=" + jobBeanName);
		info("\titerations=" + numIterations);
		return true;
	}
	private void usage() {
		jcommander.usage();
	}
	/**
	 * Get spring beans.
	 */
	private void initSpring() throws Exception {
		ApplicationContext context = new ClassPathXmlApplicationContext(configFilenames);
		vtestProcessor = (VTestProcessor) context.getBean("vtestProcessor");
  	    // A missing job bean throws; the init job below is optional.
  	    tasks = getTasks(jobBeanName, context);
  	   	// With no init job bean, initTasks stays null and is passed on as null.
  	   	try {
  	   		initTasks = getTasks(initJobBeanName, context);
  	   	} catch (NoSuchBeanDefinitionException e) {
  	   	}
  	   	info("VTestDriver:");
  		info("\tjobBean: " + jobBeanName);
  		info("\ttasks: " + tasks);
  		info("\t#tasks: " + tasks.size());
  		info("\tinitJobBean: " + initJobBeanName);
  	   }
	private List<Task> getTasks(String jbeanName, ApplicationContext context) throws Exception {
		List<Task> tasks = null;
		// split always returns at least one element, so the else branch runs only for an input
		// made of commas alone.
		String[] beanNames = jbeanName.split(",");
		if (beanNames.length > 0) {
			tasks = new ArrayList<Task>();
			for (String beanName : beanNames) {
				Object obj = context.getBean(beanName);
				if (obj instanceof TaskFactory) {
					// A TaskFactory bean replaces any tasks already gathered and ends the loop, so
					// later names are ignored.
					tasks = ((TaskFactory)obj).getTasks();
					return tasks;
				}
				List<Task> ttasks = flatten(obj);
				tasks.addAll(ttasks);
			}
		} else {
			// An input made of commas alone is looked up as one bean name.
			Object obj = context.getBean(jbeanName);
			tasks = flatten(obj);
		}
		return tasks;
	}
	/**
	 * Convert any nested lists into a single flat list. The Spring jobBean is a List of List of Task. This will
	 * remove all of the non-Tasks from the list by adding each sublist into the main list.
	 * 
	 * 
	 * @param obj List or Task
	 * @return List<Task> The list of all the tasks in the nested list.
	 */
	@SuppressWarnings("unchecked")
	List<Task> flatten(Object obj) {
		// Objects that are neither a Task nor a List are dropped silently; nested lists can go to
		// any depth.
		List<Task> tasks = new ArrayList<Task>();
		if (obj instanceof Task) {
			tasks.add((Task) obj);
		} else if (obj instanceof List) {
			List<Object> stasks = (List<Object>)obj;
			for (Object oobj : stasks) {
				List<Task> ttasks = flatten(oobj);
				tasks.addAll(ttasks);
			}
		}
		return tasks;
	}
	private static void info(Object o) {
		System.out.println(o);
	}
	private static void debug(Object o) {
		System.out.println("VTestDriver: " + o);
	}
	
	public class Options {
		@Parameter(description = "Files")
		public List<String> files = new ArrayList<String>();
		
		@Parameter(names="--initJob", description="InitJob bean name")
		public String initJobBeanName;
		
		@Parameter(names={"-j", "--job"}, description="Job name")
		public String jobBeanName;
		
		@Parameter(names={"-e", "--executor"}, description="Executor name")
		public String executor;

		@Parameter(names={"-c", "--config"}, description="Config file")
		public String config;

		@Parameter(names={"-i", "--iterations"}, description="Iterations to execute call")
		public Integer numIterations;

		@Parameter(names={"-w", "--warmup"}, description="Warmup")
		public boolean warmup = false;

		@Parameter(names={"-h", "--help"}, description="Help")
		public boolean help = false;
	} 

	private Options options = new Options();
	private JCommander jcommander;

}
